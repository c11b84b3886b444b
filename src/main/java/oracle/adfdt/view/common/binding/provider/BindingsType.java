package oracle.adfdt.view.common.binding.provider;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * A kind of binding that a model provider can create for a dropped item, for example values,
 * tables or methods. Creator configurations refer to a bindings type by its name, so two instances
 * with the same name are equal.
 */
public class BindingsType {

    /**
     * Attributes that change how the operations treat creators of a bindings type.
     */
    public enum Attribute {
        /**
         * When any bindings type of a drop is exclusive, only exclusive bindings types are offered.
         */
        EXCLUSIVE
    }

    /**
     * Creates a bindings type.
     * @param name the stable name creator configurations refer to
     * @param displayName the name shown in menus; may hold an '&amp;' mnemonic marker
     * @param attributes the attributes of this bindings type, if any
     */
    public BindingsType(String name, String displayName, Attribute... attributes) {
        if (name == null) {
            throw new IllegalArgumentException("A bindings type needs a name");
        }
        _name = name;
        // Without a display name the name itself is shown.
        _displayName = displayName != null ? displayName : name;
        EnumSet<Attribute> attrs = EnumSet.noneOf(Attribute.class);
        if (attributes != null) {
            for (Attribute attribute : attributes) {
                if (attribute != null) {
                    attrs.add(attribute);
                }
            }
        }
        _attributes = Collections.unmodifiableSet(attrs);
    }

    /**
     * @return the stable name of this bindings type.
     */
    public String getName() {
        return _name;
    }

    /**
     * @return the display name, possibly with an '&amp;' mnemonic marker.
     */
    public String getDisplayName() {
        return _displayName;
    }

    /**
     * @param attribute the attribute to check
     * @return true if this bindings type has the attribute.
     */
    public boolean hasAttribute(Attribute attribute) {
        return _attributes.contains(attribute);
    }

    /**
     * @return the attributes of this bindings type, never null.
     */
    public Set<Attribute> getAttributes() {
        return _attributes;
    }

    /**
     * Bindings types are identified by name only.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BindingsType)) {
            return false;
        }
        return _name.equals(((BindingsType)obj)._name);
    }

    @Override
    public int hashCode() {
        return _name.hashCode();
    }

    @Override
    public String toString() {
        return _name;
    }

    private final String _name;
    private final String _displayName;
    private final Set<Attribute> _attributes;
}
