package imaginary.whatsappvideostatus;

import imaginary.whatsappvideostatus.model.ModelVideoList;

import java.util.ArrayList;

/**
 * Static holder that shares the current Home or Popular video list between screens.
 */
public class PublicLyricalVideoArray {
    /**
     * Starts empty, not null, so a read before any set gets an empty list.
     */
    private static ArrayList<ModelVideoList> arrayList = new ArrayList<>();

    public static ArrayList<ModelVideoList> getArrayList() {
        // Returns the shared list itself; changes made through it show on every screen.
        return arrayList;
    }

    /**
     * Stores the reference, not a copy, so later changes to the caller's list are visible here.
     */
    public static void setArrayList(ArrayList<ModelVideoList> arrayList) {
        PublicLyricalVideoArray.arrayList = arrayList;
    }
}
