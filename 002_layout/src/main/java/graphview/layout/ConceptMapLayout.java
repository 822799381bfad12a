/*
 * Lays out a two-graph model as a concept map. Nodes of both graphs are sized by rank, and small
 * graph1 nodes whose label is not large in graph2 go to Graph.moveNodes. graph1 is then clustered,
 * run through a force-directed pass with the clustering cancelled afterwards, re-ranked, and
 * finished with a label-adjust pass. Size ranges, thresholds and the cut count come from the
 * "concept_map_layout" configuration section, with the field values as defaults. The cut variant
 * runs the same layout and then cuts graph1.
 */
package graphview.layout;

import clusterer.DbscanClusterer;

import graphview.Configuration;
import graphview.MultipleGraphModel;
import graphview.graph.Graph;
import graphview.graph.Node;
import graphview.graph.Weighted;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class ConceptMapLayout {
    Configuration configuration;
    public int leftMaxSize = 16;
    public int leftMinSize = 5;
    public double leftThreshold = 7;
    public int rightMaxSize = 16;
    public int rightMinSize = 5;
    public double rightThreshold = 7;
    public int number = 20;

    public ConceptMapLayout(Configuration configuration) {
        this.configuration = configuration;
        this.leftMinSize = configuration.getInt("concept_map_layout", "left_min_size", leftMinSize);
        this.leftMaxSize = configuration.getInt("concept_map_layout", "left_max_size", leftMaxSize);
        // The threshold is read as an int, so the configuration cannot give it a fraction; the
        // default 7.0 is passed as 7.
        this.leftThreshold = configuration.getInt("concept_map_layout", "left_threshold", (int) leftThreshold);
        this.rightMinSize = configuration.getInt("concept_map_layout", "right_min_size", rightMinSize);
        this.rightMaxSize = configuration.getInt("concept_map_layout", "right_max_size", rightMaxSize);
        this.rightThreshold = configuration.getInt("concept_map_layout", "right_threshold", (int) rightThreshold);
        this.number = configuration.getInt("concept_map_layout", "number", number);
    }
    public void doConceptMapLayout(MultipleGraphModel gmodel, double centralGravitation, double gravitation, LabelAdjustNodeDataProvider provider) {
        gmodel.graph1.random();
        Weighted.rankObjectsNonlinear(gmodel.graph1.getAllNodes(), leftMinSize, leftMaxSize, 1);
        Weighted.rankObjectsNonlinear(gmodel.graph2.getAllNodes(), rightMinSize, rightMaxSize, 1);
        Set<String> labelsToStay = new HashSet<>();
        // Labels of graph2 nodes at or above rightThreshold protect graph1 nodes with the same
        // label from removal, whatever their own size.
        for(Node node : gmodel.graph2.getAllNodes()) {
            if(node.size >= rightThreshold)
                labelsToStay.add(node.getLabel());
        }
        Collection<Node> nodesToRemove = new ArrayList<>();
        for(Node node : gmodel.graph1.getAllNodes()) {
            // With leftThreshold 7, a graph1 node of size 6 whose label is not in labelsToStay is
            // collected, while a size-6 node sharing a protected label stays.
            if(node.size < leftThreshold && !labelsToStay.contains(node.getLabel()))
                nodesToRemove.add(node);
        }
        Graph.moveNodes(nodesToRemove, gmodel.graph1, gmodel.graph2, gmodel.mainGraph);
        gmodel.graph1.doDbscanIterativeClustering(1, 0.5, DbscanClusterer.TabOrder.ACSENDING, 0);
        ForceBasedLayout fbLayout = new ForceBasedLayout(configuration, gmodel.graph1, ForceBasedLayout.AlgorithmFeature.None, centralGravitation, gravitation);
        // At most 500 force iterations; the loop stops early once goAlgo returns false.
        for(int i=0; i<500; i++) {
            if(!fbLayout.goAlgo()) break;
        }
        gmodel.graph1.cancelClustering();
        // Sizes are ranked again over the nodes graph1 holds after removal and clustering.
        Weighted.rankObjectsNonlinear(gmodel.graph1.getAllNodes(), leftMinSize, leftMaxSize, 1);

        LabelAdjustLayout laLayout = new LabelAdjustLayout(configuration, gmodel.graph1, provider);
        // At most 100 label-adjust iterations, stopping early when goAlgo returns false.
        for(int i=0; i<100; i++) {
            if(!laLayout.goAlgo()) break;
        }
    }
    public void doConceptMapCutLayout(MultipleGraphModel gmodel, double centralGravitation, double gravitation, LabelAdjustNodeDataProvider provider) {
        doConceptMapLayout(gmodel, centralGravitation, gravitation, provider);
        // The cut runs only after the full layout, with number read from configuration (default
        // 20).
        gmodel.graph1.cut(number);
    }
}
