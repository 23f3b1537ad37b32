/*
 * Checks ExperimentTree through its public calls. One test inserts a change under a path of
 * elements and checks that it is found only by matching that path step by step. The other inserts
 * two changes for the same element with different last arguments, calls access$600 with the later
 * value, and expects only the change inserted with that value to remain. Elements are Variants
 * built from a kind and a class, and no property values are supplied.
 */
package com.apptimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ExperimentTreeTest {
    /**
     * Gives null for every property name, so matching can only rely on the kind and the class.
     */
    private static final PropertyValueSource NO_VALUES = name -> null;

    private static Variant element(String kind, String cls) {
        Map<String, Object> map = new HashMap<>();
        map.put("kind", kind);
        map.put("class", cls);
        return new Variant(map);
    }

    @Test
    public void aChangeReachesOnlyTheElementsOnItsPath() {
        Variant screen = element("activity", "Home");
        Variant button = element("view", "Button");
        ActionRecord change = new ActionRecord();
        ExperimentTree tree = ExperimentTree.empty();
        // The path runs from the screen to the button, and the change belongs at its end.
        tree.insert(Arrays.asList(screen, button), Collections.singletonList(change), 0, 1);

        ExperimentTree onScreen = tree.match(screen, NO_VALUES);
        // Matching goes one element at a time: first the screen, then the button inside that
        // result.
        assertEquals(Collections.singletonList(change), onScreen.flattenMatch(button, NO_VALUES).getAllItems());
        assertTrue(onScreen.flattenMatch(element("view", "Text"), NO_VALUES).getAllItems().isEmpty());
        // A screen of another class matches nothing, not even the change below it.
        assertTrue(tree.match(element("activity", "Cart"), NO_VALUES).isEmpty());
    }

    @Test
    public void aNewConfigVersionDropsTheChangesItNoLongerHas() {
        Variant screen = element("activity", "Home");
        ActionRecord oldChange = new ActionRecord();
        ActionRecord newChange = new ActionRecord();
        ExperimentTree tree = ExperimentTree.empty();
        tree.insert(Collections.singletonList(screen), Collections.singletonList(oldChange), 0, 1);
        // The same path and record position as above, with only the last argument changed from 1
        // to 2.
        tree.insert(Collections.singletonList(screen), Collections.singletonList(newChange), 0, 2);
        ExperimentTree.access$600(tree, 2);

        // The record inserted with 1 is gone and the one inserted with 2 is kept.
        assertEquals(Collections.singletonList(newChange), tree.getAllItems());
    }
}
