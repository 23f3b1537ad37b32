package com.apptimize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Experiment
{
    private final String name;

    public String getName()
    {
        return name;
    }

    private final String type;

    private final Variant controlVariant;

    public Variant getControlVariant()
    {
        return controlVariant;
    }

    private final List<Variant> variants;

    public List<Variant> getVariants()
    {
        return variants;
    }

    private final Set<String> tags;

    private final Set<TargetingRule> rules;

    private void checkVariant(Variant variant)
    {
    }

    public static Experiment fromJson(JSONObject experimentData, SchedulerProvider schedulerProvider)
            throws ApptimizeException, JSONException
    {
        return new Experiment(experimentData, schedulerProvider);
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject json = new JSONObject();

        json.put(strings[23], name);
        json.put(strings[21], type);

        if(controlVariant == null)
        {
            json.put(strings[22], JSONObject.NULL);
        }
        else
        {
            json.put(strings[19], Variant.toJson(controlVariant));
        }

        JSONArray variantsArray = new JSONArray();
        for(Variant variant : variants)
        {
            variantsArray.put(Variant.toJson(variant));
        }
        json.put(strings[17], variantsArray);

        JSONArray tagsArray = new JSONArray();
        for(String tag : tags)
        {
            tagsArray.put(tag);
        }
        json.put(strings[18], tagsArray);

        JSONArray rulesArray = new JSONArray();
        for(TargetingRule rule : rules)
        {
            rulesArray.put(rule.toJson());
        }
        json.put(strings[20], rulesArray);

        return json;
    }

    private Experiment(JSONObject experimentData, SchedulerProvider schedulerProvider)
            throws ApptimizeException, JSONException
    {
        name = experimentData.getString(strings[11]);
        if(name == null || "".equals(name))
        {
            throw new ApptimizeException(strings[7]);
        }

        type = experimentData.getString(strings[8]);
        if(!(strings[15].equals(type)
            || strings[14].equals(type)
            || strings[13].equals(type)
            || strings[1].equals(type)
            || strings[9].equals(type)))
        {
            throw new ApptimizeException(strings[6]);
        }

        if(experimentData.isNull(strings[4]))
        {
            controlVariant = null;
        }
        else
        {
            controlVariant = Variant.fromJson(
                experimentData.getJSONObject(strings[2]),
                type);
        }

        ArrayList<Variant> variants_workingcopy = new ArrayList<Variant>();
        JSONArray variantsArray = experimentData.getJSONArray(strings[0]);
        for(int i = 0; i != variantsArray.length(); ++i)
        {
            variants_workingcopy.add(Variant.fromJson(variantsArray.getJSONObject(i), type));
        }
        if(variants_workingcopy.size() > 0)
        {
            if(controlVariant != null)
            {
                throw new ApptimizeException(strings[10]);
            }
            double checksum = 0.0d;
            for(Variant variant : variants_workingcopy)
            {
                checksum += variant.getPercent();
            }
            if(checksum > 100.01d)
            {
                throw new ApptimizeException(strings[16]);
            }
        }
        else
        {
            if(controlVariant == null)
            {
                throw new ApptimizeException(strings[5]);
            }
        }

        variants = Collections.unmodifiableList(variants_workingcopy);
        for(Variant variant : variants)
        {
            checkVariant(variant);
        }
        if(controlVariant != null)
        {
            checkVariant(controlVariant);
        }

        Set<String> tags_workingcopy = new HashSet<String>();
        JSONArray tagsArray = experimentData.optJSONArray(strings[12]);
        if(tagsArray != null)
        {
            for(int i = 0; i < tagsArray.length(); ++i)
            {
                tags_workingcopy.add(tagsArray.getString(i));
            }
        }
        tags = Collections.unmodifiableSet(tags_workingcopy);

        Set<TargetingRule> rules_workingcopy = new HashSet<TargetingRule>();
        JSONArray rulesArray = experimentData.optJSONArray(strings[3]);
        if(rulesArray != null)
        {
            for(int i = 0; i < rulesArray.length(); ++i)
            {
                rules_workingcopy.add(TargetingRule.fromJson(rulesArray.getJSONObject(i), schedulerProvider));
            }
        }
        rules = Collections.unmodifiableSet(rules_workingcopy);
    }

    // Strings are stored XOR-encoded and decoded once when the class is loaded.
    private final static String[] strings = new String[24];
    static
    {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", ""
        };
        for(int i = 0; i < encoded.length; ++i)
        {
            strings[i] = decode(encoded[i]);
        }
    }

    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for(int j = 0; j < chars.length; ++j)
        {
            int key;
            switch(j % 5)
            {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 112;
                    break;
                case 2:
                    key = 117;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 1;
                    break;
            }
            chars[j] = (char)(chars[j] ^ key);
        }
        return new String(chars).intern();
    }
}
