// Stand-in for the customised Thrift runtime's TField, shadowing the stock libthrift class: the
// stock fields and constructor, plus the four-argument form that takes a TFieldNames and name(),
// the key a field has in the JSON form.
package org.apache.thrift.protocol;

public class TField {
    public final String name;
    public final byte type;
    public final short id;
    private final TFieldNames names;

    public TField() {
        this("", TType.STOP, (short) 0);
    }

    public TField(String n, byte t, short i) {
        this(n, t, i, null);
    }

    public TField(String n, byte t, short i, TFieldNames names) {
        name = n;
        type = t;
        id = i;
        this.names = names;
    }

    public String name() {
        return names == null ? name : names.name(name);
    }

    public boolean isSameAs(TField otherField) {
        return type == otherField.type && id == otherField.id;
    }

    @Override
    public String toString() {
        return "<TField name:'" + name + "' type:" + type + " field-id:" + id + ">";
    }
}
