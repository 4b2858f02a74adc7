package imaginary.whatsappvideostatus;

/**
 * The video screen for a video of LangSongActivity's list: its extra "array" is a
 * LangModelVideoList, which LyricalVideoloadActivity reads as the ModelVideoList it extends.
 */
public class LangVideoloadActivity extends LyricalVideoloadActivity {
}
