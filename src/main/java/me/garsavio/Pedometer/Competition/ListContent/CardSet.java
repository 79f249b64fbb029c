package me.garsavio.Pedometer.Competition.ListContent;

import java.util.ArrayList;

/** The contest cards of the signed-in account, one per friend of the last friends reply. */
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
        this.cards = cards;
        return cards;
    }
}
