package imaginary.whatsappvideostatus.model;

import java.io.Serializable;

/**
 * One video of a feed: its id, its thumbnail path (name) and its video path (imgurl), both
 * relative to the media folder.
 */
public class ModelVideoList implements Serializable {
    private String id;
    private String name;
    private String imgurl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The title: the name without its first 11 and last 4 characters (its folder and extension). A
     * name too short for that is the title as it is.
     */
    public String getTitle() {
        // For "thumbnails/Love story.jpg" the title is "Love story". A name of exactly 15
        // characters gives an empty title, and a null name throws.
        return name.length() < 15 ? name : name.substring(11, name.length() - 4);
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
