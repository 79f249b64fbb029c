/*
 * Turns an amount into a food comparison. setAmount doubles it into calories, picks a tier and
 * stores a count measured in half units. The getters read names, units and icons from arrays
 * indexed by the tier's ordinal, so those arrays must stay in enum order.
 */
package me.garsavio.Pedometer.Manager;

import me.garsavio.cypedometer.R;

public class Food {
    public enum FoodType {
        Nothing,
        Candy,
        IceCream,
        Coke,
        Hamburg
    }

    public static final String[] foodNames = {"", "糖果", "冰激凌", "可乐", "汉堡"};
    public static final String[] unitNames = {"", "颗", "个", "杯", "个"};
    public static final int[] foodIcons = {0, R.drawable.lollipop, R.drawable.ice_cream, R.drawable.coke, R.drawable.humbger};
    /**
     * Public and mutable, so changing a divisor changes every count computed afterwards.
     */
    public static int candyDivisor = 25;
    public static int iceCreamDivisor = 64;
    public static int cokeDivisor = 215;
    public static int hamburgerDivisor = 876;

    private FoodType type;
    private int count;

    public final void setAmount(int amount) {
        // Example: amount 100 gives 200 calories, which falls in the ice cream tier. The count is
        // 200 / 64 = 3, which getCountText shows as 1.5.
        final int calorie = amount * 2;
        if (calorie < 50) {
            this.type = FoodType.Nothing;
            this.count = 0;
        } else if (calorie < 100) {
            this.type = FoodType.Candy;
            this.count = calorie / candyDivisor;
        } else if (calorie < 400) {
            this.type = FoodType.IceCream;
            this.count = calorie / iceCreamDivisor;
        } else if (calorie < 900) {
            this.type = FoodType.Coke;
            this.count = calorie / cokeDivisor;
        } else {
            this.type = FoodType.Hamburg;
            this.count = calorie / hamburgerDivisor;
        }
    }

    public final int getFoodLevel() {
        // Drops one level when the count is exactly one; for example, 400 calories gives one coke
        // and level 2 instead of 3.
        return this.type.ordinal() - (this.count != 1 ? 0 : 1);
    }

    public final String getName() {
        return foodNames[this.type.ordinal()];
    }

    public final int getIconRes() {
        return foodIcons[this.type.ordinal()];
    }

    private String getUnit() {
        return unitNames[this.type.ordinal()];
    }

    public final int getCount() {
        return this.count;
    }

    public final String getCountText() {
        // count holds halves: 1 shows "0.5", 3 shows "1.5", 4 shows "2", and 0 shows nothing.
        return count == 0 ? "" : count == 1 ? "0.5" : (count % 2 == 1) ? (count / 2 + ".5") : (count / 2 + "");
    }
}
