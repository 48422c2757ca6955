/*
 * Picks an index at random, weighted by a list of weights. For example, weights 1 and 3 give index
 * 1 about three times in four.
 */
package com.beldetec.playertask.lib.util;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

/**
 * 按权重抽奖
 */
public class LotteryUtil {

    private final List<Double> probabilities;

    /**
     * @param probabilities 各项权重, 总和不必为 1
     */
    public LotteryUtil(List<Double> probabilities) {
        this.probabilities = probabilities;
    }

    /**
     * @return 抽中的下标, 权重全为 0 时为 -1
     */
    public int randomIndex() {
        double sum = 0;
        for (Double probability : probabilities) {
            sum += probability;
        }
        if (sum <= 0) {
            return -1;
        }
        // random is uniform in [0, sum). Subtracting the weights in order finds the bucket it
        // falls in. For example, weights 2, 5, 3 with random 6.1 give 4.1, then -0.9, so index 1.
        double random = ThreadLocalRandom.current().nextDouble() * sum;
        for (int i = 0; i < probabilities.size(); i++) {
            random -= probabilities.get(i);
            if (random < 0) {
                return i;
            }
        }
        // Fallback for when the subtractions never go below zero, for example through
        // floating-point rounding.
        return probabilities.size() - 1;
    }
}
