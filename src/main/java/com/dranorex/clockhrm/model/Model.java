// A generic row: an int id and up to four texts (a key/value pair uses item1 and item2).
package com.dranorex.clockhrm.model;

import java.util.ArrayList;

public class Model {
    private int id;
    private String item1, item2, item3, item4;

    public Model() {
    }

    public Model(String item1, String item2) {
        this.item1 = item1;
        this.item2 = item2;
    }

    public Model(int id, String item1) {
        this.id = id;
        this.item1 = item1;
    }

    public Model(int id, String item1, String item2) {
        this(id, item1);
        this.item2 = item2;
    }

    /** The item1 texts of the list, in order (for a spinner or dropdown). */
    public static ArrayList<String> getArray(ArrayList<Model> models) {
        ArrayList<String> items = new ArrayList<>();
        for (Model model : models) items.add(model.item1);
        return items;
    }

    /** The first model whose item1 equals the text, or null. */
    public static Model getSelectedPosition(String item1, ArrayList<Model> models) {
        for (Model model : models) if (model.item1 != null && model.item1.equals(item1)) return model;
        return null;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getItem1() { return item1; }
    public void setItem1(String item1) { this.item1 = item1; }
    public String getItem2() { return item2; }
    public void setItem2(String item2) { this.item2 = item2; }
    public String getItem3() { return item3; }
    public void setItem3(String item3) { this.item3 = item3; }
    public String getItem4() { return item4; }
    public void setItem4(String item4) { this.item4 = item4; }
}
