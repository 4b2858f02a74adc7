/*
 * A button that loads a bold font from the app's assets in each of its three constructors, so it
 * looks the same whether it is inflated from layout or built in code.
 */
package imaginary.whatsappvideostatus;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class ButtonCustomBold extends AppCompatButton {

    public ButtonCustomBold(Context context) {
        super(context);
        init();
    }

    public ButtonCustomBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ButtonCustomBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Reads the font asset again for every button instance instead of sharing one loaded typeface.
     */
    private void init() {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "SF-UI-Text-Bold.otf");
        setTypeface(tf);
    }

}
