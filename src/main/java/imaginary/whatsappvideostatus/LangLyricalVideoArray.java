/*
 * Keeps one static list of videos that other screens can read. The setter replaces the reference,
 * so readers share whatever list was last set rather than a copy.
 */
package imaginary.whatsappvideostatus;

import imaginary.whatsappvideostatus.model.LangModelVideoList;

import java.util.ArrayList;

public class LangLyricalVideoArray {
    private static ArrayList<LangModelVideoList> arrayList = new ArrayList<>();

    public static ArrayList<LangModelVideoList> getArrayList() {
        return arrayList;
    }

    public static void setArrayList(ArrayList<LangModelVideoList> arrayList) {
        LangLyricalVideoArray.arrayList = arrayList;
    }
}
