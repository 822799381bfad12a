package graphview.graph;

import java.util.Collection;

/**
 * Something with a weight and a drawn size.
 */
public class Weighted {
    public double weight;
    public double size;

    /**
     * Gives each object a size from minSize (lightest) to maxSize (heaviest) on a square-root curve
     * of its weight, a whole multiple of step above minSize; when all weights are equal, maxSize.
     */
    public static void rankObjectsNonlinear(Collection<? extends Weighted> objects, int minSize, int maxSize, int step) {
        double minWeight = Double.POSITIVE_INFINITY;
        double maxWeight = Double.NEGATIVE_INFINITY;
        for (Weighted object : objects) {
            minWeight = Math.min(minWeight, object.weight);
            maxWeight = Math.max(maxWeight, object.weight);
        }
        for (Weighted object : objects) {
            // Equal weights, a single object among them, would divide by zero, so each gets
            // maxSize.
            if (maxWeight == minWeight) {
                object.size = maxSize;
            } else {
                double rank = Math.sqrt((object.weight - minWeight) / (maxWeight - minWeight));
                // With weights 0 to 100, minSize 10, maxSize 30 and step 5, weight 25 gives rank
                // 0.5, 2 steps, size 20. Math.min catches rounding up past maxSize when the range
                // is not a multiple of step.
                object.size = Math.min(maxSize, minSize + step * Math.round(rank * (maxSize - minSize) / step));
            }
        }
    }
}
