package me.garsavio.Pedometer.Competition.ListContent;

import java.util.ArrayList;

/**
 * The contest cards of the signed-in account, one per friend of the last friends reply; with no
 * friend yet, one invite card (a friend with no union id).
 */
public class CardSet {
    private static CardSet instance;

    private ArrayList<Card> cards = new ArrayList<>();

    public static synchronized CardSet getInstance() {
        if (instance == null) {
            instance = new CardSet();
        }
        return instance;
    }

    public ArrayList<Card> getCards() {
        return cards;
    }

    public ArrayList<Card> setCards(ArrayList<Friend> friends) {
        ArrayList<Card> cards = new ArrayList<>();
        for (Friend friend : friends) {
            cards.add(new Card(friend));
        }
        if (cards.isEmpty()) {
            cards.add(new Card(new Friend()));
        }
        this.cards = cards;
        return cards;
    }
}
