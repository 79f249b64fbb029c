/*
 * Maps each of the eight medal key strings to its display data: icon resources by size or by
 * obtained state, a plain title, and an HTML-styled description. medalKeys and medalTitles are
 * parallel arrays, so index i of one matches index i of the other, and the medal list walks them
 * together. Each lookup method repeats the same key set in its own switch, so adding a medal means
 * adding the key and title at the same index and a case in every switch.
 */
package me.garsavio.Pedometer.medal;

import android.text.Html;
import android.text.Spanned;

import me.garsavio.cypedometer.R;

public class MedalUtil {
    /**
     * Order matters: it sets the order in which unobtained medals are listed, and its length sets
     * the row count of the medal list.
     */
    public static String[] medalKeys = {
            "D3_REGISTER",
            "D5_REGISTER",
            "D10_REGISTER",
            "D20_REGISTER",
            "STEPPLUS5000",
            "STEP10000",
            "STEP20000",
            "GOLD200",
    };

    /**
     * Same text that getMedalTitle returns for the key at the same index; for example, index 4
     * pairs with STEPPLUS5000.
     */
    public static String[] medalTitles = {
            "连续3天签到",
            "连续5天签到",
            "连续10天签到",
            "连续20天签到",
            "连续5天步数超过5000步",
            "单日步数超过10000步",
            "单日步数超过20000步",
            "金币总量超过200",
    };

    /**
     * Icon size; getMedalIcon treats any value other than SMALL and MIDDLE, including null, as the
     * large icon.
     */
    public enum MedalLevel {
        SMALL,
        MIDDLE,
        LARGE,
    }



    /**
     * Picks the size variant within the key's icon family; a key outside the eight gives 0, which
     * names no resource. A null name throws NullPointerException, since switching on a null String
     * does.
     */
    public static int getMedalIcon(String medalName, MedalLevel level) {
        int iconId;
        switch (medalName) {
            case "D3_REGISTER":
                if (level == MedalLevel.SMALL) {
                    iconId = R.drawable.copper_small;
                } else if (level == MedalLevel.MIDDLE) {
                    iconId = R.drawable.copper_middle;
                } else {
                    iconId = R.drawable.copper_big;
                }
                break;
            case "D5_REGISTER":
                if (level == MedalLevel.SMALL) {
                    iconId = R.drawable.silver_small;
                } else if (level == MedalLevel.MIDDLE) {
                    iconId = R.drawable.silver_middle;
                } else {
                    iconId = R.drawable.silver_big;
                }
                break;
            case "D10_REGISTER":
                if (level == MedalLevel.SMALL) {
                    iconId = R.drawable.gold_small;
                } else if (level == MedalLevel.MIDDLE) {
                    iconId = R.drawable.gold_middle;
                } else {
                    iconId = R.drawable.gold_big;
                }
                break;
            case "D20_REGISTER":
                if (level == MedalLevel.SMALL) {
                    iconId = R.drawable.crown_small;
                } else if (level == MedalLevel.MIDDLE) {
                    iconId = R.drawable.crown_middle;
                } else {
                    iconId = R.drawable.crown_big;
                }
                break;
            case "STEPPLUS5000":
                if (level == MedalLevel.SMALL) {
                    iconId = R.drawable.s5000;
                } else if (level == MedalLevel.MIDDLE) {
                    iconId = R.drawable.m5000;
                } else {
                    iconId = R.drawable.b5000;
                }
                break;
            case "STEP10000":
                if (level == MedalLevel.SMALL) {
                    iconId = R.drawable.s10000;
                } else if (level == MedalLevel.MIDDLE) {
                    iconId = R.drawable.m10000;
                } else {
                    iconId = R.drawable.b10000;
                }
                break;
            case "STEP20000":
                if (level == MedalLevel.SMALL) {
                    iconId = R.drawable.s20000;
                } else if (level == MedalLevel.MIDDLE) {
                    iconId = R.drawable.m20000;
                } else {
                    iconId = R.drawable.b20000;
                }
                break;
            // GOLD200 shares the gold icons with D10_REGISTER here, while getMedalStateIcon gives
            // it coin icons.
            case "GOLD200":
                if (level == MedalLevel.SMALL) {
                    iconId = R.drawable.gold_small;
                } else if (level == MedalLevel.MIDDLE) {
                    iconId = R.drawable.gold_middle;
                } else {
                    iconId = R.drawable.gold_big;
                }
                break;
            default:
                iconId = 0;
                break;
        }
        return iconId;
    }

    /**
     * Returns the key's large icon when obtained and a separate not-obtained icon otherwise; for
     * example, STEP10000 gives b10000 if obtained and n10000 if not.
     */
    public static int getMedalStateIcon(String medalName, boolean isObtained) {
        // Starts at 0 because this switch has no default, so an unknown key returns it unchanged.
        int iconId = 0;
        switch (medalName) {
            case "D3_REGISTER":
                if (isObtained) {
                    iconId = R.drawable.copper_big;
                } else {
                    iconId = R.drawable.n_copper;
                }
                break;
            case "D5_REGISTER":
                if (isObtained) {
                    iconId = R.drawable.silver_big;
                } else {
                    iconId = R.drawable.n_silver;
                }
                break;
            case "D10_REGISTER":
                if (isObtained) {
                    iconId = R.drawable.gold_big;
                } else {
                    iconId = R.drawable.n_gold;
                }
                break;
            case "D20_REGISTER":
                if (isObtained) {
                    iconId = R.drawable.crown_big;
                } else {
                    iconId = R.drawable.ncrown;
                }
                break;
            case "STEPPLUS5000":
                if (isObtained) {
                    iconId = R.drawable.b5000;
                } else {
                    iconId = R.drawable.n5000;
                }
                break;
            case "STEP10000":
                if (isObtained) {
                    iconId = R.drawable.b10000;
                } else {
                    iconId = R.drawable.n10000;
                }
                break;
            case "STEP20000":
                if (isObtained) {
                    iconId = R.drawable.b20000;
                } else {
                    iconId = R.drawable.n20000;
                }
                break;
            case "GOLD200":
                if (isObtained) {
                    iconId = R.drawable.coin_big;
                } else {
                    iconId = R.drawable.n_gold_coin;
                }
                break;
        }
        return iconId;
    }

    /**
     * Same wording as getMedalTitle, but each number is wrapped in a font color tag so that
     * Html.fromHtml renders it highlighted.
     */
    public static Spanned getMedalDescription(String medalName) {
        Spanned description;
        switch (medalName) {
            case "D3_REGISTER":
                description = Html.fromHtml("连续<font color=\"#ff6e45\">3</font>天签到");
                break;
            case "D5_REGISTER":
                description = Html.fromHtml("连续<font color=\"#ff6e45\">5</font>天签到");
                break;
            case "D10_REGISTER":
                description = Html.fromHtml("连续<font color=\"#ff6e45\">10</font>天签到");
                break;
            case "D20_REGISTER":
                description = Html.fromHtml("连续<font color=\"#ff6e45\">20</font>天签到");
                break;
            case "STEPPLUS5000":
                // This one has two highlighted numbers, the day count and the step threshold.
                description = Html.fromHtml("连续<font color=\"#ff6e45\">5</font>天步数超过<font color=\"#ff6e45\">5000</font>步");
                break;
            case "STEP10000":
                description = Html.fromHtml("单日步数超过<font color=\"#ff6e45\">10000</font>步");
                break;
            case "STEP20000":
                description = Html.fromHtml("单日步数超过<font color=\"#ff6e45\">20000</font>步");
                break;
            case "GOLD200":
                description = Html.fromHtml("金币总量超过<font color=\"#ff6e45\">200</font>");
                break;
            // An unknown key still gets a Spanned, an empty one, rather than null, so callers can
            // pass it straight to setText.
            default:
                description = Html.fromHtml("");
        }
        return description;
    }

    /**
     * Plain-text counterpart of getMedalDescription; returns an empty string, never null, for an
     * unknown key.
     */
    public static String getMedalTitle(String medalName) {
        String description;
        switch (medalName) {
            case "D3_REGISTER":
                description = "连续3天签到";
                break;
            case "D5_REGISTER":
                description = "连续5天签到";
                break;
            case "D10_REGISTER":
                description = "连续10天签到";
                break;
            case "D20_REGISTER":
                description = "连续20天签到";
                break;
            case "STEPPLUS5000":
                description = "连续5天步数超过5000步";
                break;
            case "STEP10000":
                description = "单日步数超过10000步";
                break;
            case "STEP20000":
                description = "单日步数超过20000步";
                break;
            case "GOLD200":
                description = "金币总量超过200";
                break;
            default:
                description = "";
        }
        return description;
    }
}
