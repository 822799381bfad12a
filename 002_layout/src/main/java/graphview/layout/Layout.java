/*
 * Turns an init-layout option string into an InitLayout value, falling back to
 * ForceBasedAndLabelAdjustLayout.
 */
package graphview.layout;

public class Layout {
    public static enum InitLayout { DirectedLayout, ForceBasedAndLabelAdjustLayout, ConceptMapLayout, ConceptMapCutLayout, MindMapLayout, MindMapCutLayout };

    public static InitLayout parseInitLayout(String str) {
        // Needed because a switch on a null String throws NullPointerException.
        if(str == null) return InitLayout.ForceBasedAndLabelAdjustLayout;
        // Matching is exact and case-sensitive, so "Directed" falls to the default.
        switch (str) {
            case "directed": return InitLayout.DirectedLayout;
            case "concept_map": return InitLayout.ConceptMapLayout;
            case "concept_map_cut": return InitLayout.ConceptMapCutLayout;
            case "mind_map": return InitLayout.MindMapLayout;
            case "mind_map_cut": return InitLayout.MindMapCutLayout;
            default: return InitLayout.ForceBasedAndLabelAdjustLayout;
        }

    }
}
