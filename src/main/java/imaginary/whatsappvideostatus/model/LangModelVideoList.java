package imaginary.whatsappvideostatus.model;

/**
 * One video of a category or language list (LangSongActivity), with the same fields as a feed's.
 */
public class LangModelVideoList extends ModelVideoList {
}
