/*
 * Base for parser records that carry a string key and a boolean flag and add their own value
 * through getValue. writeJson writes the key under labels[0] and writes the flag under labels[1]
 * only when it is true. The static accessors give out the same two field names for code that reads
 * this JSON back.
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonValueRecord  extends Parser
{

  private final static String labels[];
  protected final String key;
  private final boolean flagged;

  public JsonValueRecord(String key, boolean flag, FilterSet filterset, ActionSet actionset)
  {
    super(filterset, actionset);
    this.key = key;
    flagged = flag;
  }

  @Override
  protected void writeJson(JSONObject jsonobject)
    throws JSONException
  {
    // A false flag is left out entirely, so a reader must treat a missing flag as false.
    jsonobject.put(labels[0], key);
    if (flagged)
    {
      jsonobject.put(labels[1], flagged);
    }
  }

  /**
   * The description is built from the subclass's kind and the key, with null for the middle
   * argument.
   */
  public String describe()
  {
    return formatDescription(getKind(), null, key);
  }

  public boolean isFlagged()
  {
    return flagged;
  }

  /**
   * Returns the same flag as isFlagged.
   */
  public boolean usesDefaultValue()
  {
    return flagged;
  }

  static String keyLabel()
  {
    return labels[0];
  }

  static String flagLabel()
  {
    return labels[1];
  }

  public abstract Object getValue();

  // decodes the obfuscated string table
  static 
  {
    String encoded[] = new String[] {
      "", ""
    };
    String decoded[] = new String[2];
    for (int n = 0; n < encoded.length; n++)
    {
      char ac[] = encoded[n].toCharArray();
      int length = ac.length;
      int index = 0;
      do
      {
        int i;
        switch (index % 5)
        {
        case 0: // '\0'
          i = 10;
          break;

        case 1: // '\001'
          i = 79;
          break;

        case 2: // '\002'
          i = 91;
          break;

        case 3: // '\003'
          i = 24;
          break;

        default:
          i = 21;
          break;
        }
        // Each char is XORed with one of five key values by index mod 5 before it is interned into
        // labels.
        ac[index] = (char)(ac[index] ^ i);
        index++;
      } while (index < length);
      decoded[n] = new String(ac).intern();
    }
    labels = decoded;
  }
}
