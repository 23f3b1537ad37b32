/*
 * Parses the experiments array of a JSON payload into an unmodifiable list of Experiment objects,
 * keeps the original JSON so it can be written back with its kind, and counts the variants across
 * all experiments.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** A payload that lists the experiments loaded for the app. */
public class LoadedExperiments extends Payload {
    static final String KIND_VALUE = "experiments";
    static final String EXPERIMENTS = "experiments";

    private final List<Experiment> experiments;
    private final JSONObject source;

    private LoadedExperiments(JSONObject json, List<Experiment> experiments) throws JSONException {
        super(json);
        this.source = json;
        this.experiments = Collections.unmodifiableList(experiments);
    }

    public static LoadedExperiments fromJson(JSONObject json, SchedulerProvider context) throws JSONException {
        List<Experiment> experiments = new ArrayList<Experiment>();
        JSONArray array = json.optJSONArray(EXPERIMENTS);
        // A missing or non-array experiments key yields an empty list instead of an error.
        for (int i = 0; array != null && i < array.length(); i++) {
            try {
                experiments.add(Experiment.fromJson(array.getJSONObject(i), context));
            } catch (ApptimizeException e) {
                // One experiment that fails to parse aborts the whole payload; its
                // ApptimizeException becomes the JSONException this method declares, keeping only
                // the message.
                throw new JSONException(e.getMessage());
            }
        }
        return new LoadedExperiments(json, experiments);
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // Parses a string copy of the source, so putting the kind key never alters the stored
        // object.
        JSONObject json = new JSONObject(source.toString());
        json.put(KIND, KIND_VALUE);
        return json;
    }

    public List<Experiment> getExperiments() {
        return experiments;
    }

    /**
     * Sums the variant counts of all experiments; experiments with 2 and 3 variants give 5, and no
     * experiments give 0.
     */
    @Override
    public int getVariantCount() {
        int count = 0;
        for (Experiment experiment : experiments) {
            count += experiment.getVariants().size();
        }
        return count;
    }
}
