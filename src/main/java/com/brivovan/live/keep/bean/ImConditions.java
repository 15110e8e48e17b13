package com.brivovan.live.keep.bean;

/**
 * The conditions for sending one message kind; all thresholds of the "and" block must be met.
 */
public class ImConditions {
    private ImAndCondition and;

    public ImAndCondition getAnd() {
        return and;
    }

    public static class ImAndCondition {
        private int coin;
        private int energy;
        private int sweet_level;

        public int getCoin() {
            return coin;
        }

        public int getEnergy() {
            return energy;
        }

        public int getSweet_level() {
            return sweet_level;
        }
    }
}
