/*
 * Reads one styled XML element into a typed value and stores it in a map under its name.
 * parseAttributes takes a name from one of two attributes, and a value with a numeric type code
 * from the rest. It then builds a StyleValue whose setValue stores the value in a field chosen by
 * that code. Nothing is added unless both a name and a value were found.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.TypedValue;
import android.util.Xml;

import java.util.HashMap;

public final class StyleValue {
    public int type;
    public int colorValue;
    public float floatValue;
    public String stringValue;
    public boolean booleanValue;
    /**
     * Set when the name came from attribute index 10 rather than the capitalised index-0 name.
     */
    public boolean explicit;
    public int intValue;

    public StyleValue() {
        this.explicit = false;
    }
    /**
     * Copies only the type code, then sends value through setValue, so value must have the Java
     * type that code expects or the cast there throws ClassCastException.
     */
    public StyleValue(StyleValue styleValue, Object value) {
        this.explicit = false;
        type = styleValue.type;
        setValue(value);
    }

    public static void parseAttributes(Context context, XmlResourceParser xmlParser, HashMap out) {
        TypedArray attributes = context.obtainStyledAttributes(Xml.asAttributeSet(xmlParser), qo2.d);
        String tagName = null;
        int type = 0;
        boolean explicit = false;
        Object value = null;

        int count = attributes.getIndexCount();
        // Later attributes overwrite earlier ones, so if several value attributes are present,
        // only the last one read is kept, with its type code.
        for (int i = 0; i < count; i++) {
            int attr = attributes.getIndex(i);
            if (attr == 0) {
                tagName = attributes.getString(attr);
                if (tagName != null && tagName.length() > 0) {
                    // Only the first letter is raised, so textColor becomes TextColor.
                    tagName = Character.toUpperCase(tagName.charAt(0)) + tagName.substring(1);
                }
            } else if (attr == 10) {
                tagName = attributes.getString(attr);
                // explicit stays true even if a later index-0 attribute replaces the name.
                explicit = true;
            } else if (attr == 1) {
                value = attributes.getBoolean(attr, false);
                type = 6;
            } else if (attr == 3) {
                value = attributes.getColor(attr, 0);
                type = 3;
            } else if (attr == 2) {
                value = attributes.getColor(attr, 0);
                type = 4;
            } else if (attr == 7) {
                value = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX,
                    attributes.getDimension(attr, 0f),
                    context.getResources().getDisplayMetrics()
                );
                type = 7;
            } else if (attr == 4) {
                value = attributes.getDimension(attr, 0f);
                type = 7;
            } else if (attr == 5) {
                value = attributes.getFloat(attr, Float.NaN);
                type = 2;
            } else if (attr == 6) {
                value = attributes.getInteger(attr, -1);
                type = 1;
            } else if (attr == 9) {
                value = attributes.getString(attr);
                type = 5;
            } else if (attr == 8) {
                // prefer a resource id, otherwise read a plain integer
                int dataResource = attributes.getResourceId(attr, -1);
                // With no resource id, this falls back to the raw integer, and if that is absent
                // too, -1 is stored.
                if (dataResource == -1) {
                    dataResource = attributes.getInt(attr, -1);
                }
                value = dataResource;
                type = 8;
            }
        }
        if (tagName != null && value != null) {
            StyleValue styleValue = new StyleValue();
            styleValue.type = type;
            styleValue.explicit = explicit;
            styleValue.setValue(value);
            // An existing entry with the same name is replaced.
            out.put(tagName, styleValue);
        }
        attributes.recycle();
    }

    public final void setValue(Object value) {
        // The cases key on lb2.y(type), not on the type code itself. A code that maps to no case
        // leaves every field unchanged.
        switch (lb2.y(this.type)) {
            case 4: {
                this.stringValue = (String) value;
                break;
            }
            case 0: 
            case 7: {
                this.intValue = (Integer) value;
                break;
            }
            case 2: 
            case 3: {
                this.colorValue = (Integer) value;
                break;
            }
            case 1: {
                this.floatValue = (Float) value;
                break;
            }
            case 5: {
                this.booleanValue = (Boolean) value;
                break;
            }
            case 6: {
                this.floatValue = (Float) value;
                break;
            }
            default:
                break;
        }
    }

}
