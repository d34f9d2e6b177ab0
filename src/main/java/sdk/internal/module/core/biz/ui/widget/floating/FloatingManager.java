package sdk.internal.module.core.biz.ui.widget.floating;

/**
 * The source that the floating icon was shown from, as whatever shows the icon sets it.
 */
public class FloatingManager {

    private static final FloatingManager instance = new FloatingManager();

    /**
     * 0 until setIconSource is called. No value is checked.
     */
    private int iconSource;

    public static FloatingManager getInstance() {
        return instance;
    }

    public int getIconSource() {
        return iconSource;
    }

    public void setIconSource(int iconSource) {
        this.iconSource = iconSource;
    }
}
