package clusterer;

import graphview.graph.Weighted;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.function.ToDoubleBiFunction;

/**
 * DBSCAN: a point with at least minPoints points (itself included) within eps is a core, and a
 * cluster grows from a core through a queue over the neighbours of its cores.
 */
public class DbscanClusterer {
    /**
     * Any other value, null included, keeps the input order.
     */
    public static enum TabOrder { ACSENDING };

    /**
     * Returns the clusters; points that belong to none (noise) are left out.
     */
    public static <T extends Weighted> List<List<T>> cluster(Collection<T> points, ToDoubleBiFunction<T, T> distance, int minPoints, double eps, TabOrder order) {
        List<T> ordered = new ArrayList<>(points);
        if (order == TabOrder.ACSENDING) {
            // Lighter points get to seed a cluster first. A border point joins whichever cluster
            // reaches it first, so this order can change the clusters.
            ordered.sort(Comparator.comparingDouble(point -> point.weight));
        }
        Set<T> visited = new HashSet<>();
        Set<T> clustered = new HashSet<>();
        List<List<T>> clusters = new ArrayList<>();
        for (T point : ordered) {
            // A point already reached from an earlier cluster never seeds a new one.
            if (!visited.add(point)) continue;
            List<T> neighbours = neighbours(ordered, point, distance, eps);
            // A point that is not a core starts nothing. Because it is not marked clustered, a
            // later cluster may still take it as a border point.
            if (neighbours.size() < minPoints) continue;
            List<T> cluster = new ArrayList<>();
            cluster.add(point);
            clustered.add(point);
            Queue<T> queue = new ArrayDeque<>(neighbours);
            while (!queue.isEmpty()) {
                T next = queue.poll();
                if (visited.add(next)) {
                    List<T> nextNeighbours = neighbours(ordered, next, distance, eps);
                    // Only cores spread the cluster. Border points join it but add no neighbours.
                    if (nextNeighbours.size() >= minPoints) queue.addAll(nextNeighbours);
                }
                // A point belongs to the first cluster that reaches it. Repeats in the queue are
                // ignored here.
                if (clustered.add(next)) cluster.add(next);
            }
            clusters.add(cluster);
        }
        return clusters;
    }

    static <T> List<T> neighbours(List<T> points, T point, ToDoubleBiFunction<T, T> distance, double eps) {
        List<T> res = new ArrayList<>();
        for (T other : points) {
            // A point is always its own neighbour, even when distance gives it no finite value for
            // itself.
            if (other == point || distance.applyAsDouble(point, other) <= eps) res.add(other);
        }
        return res;
    }
}
