/*
 * Two callbacks: one for a confirmed close, one for a cancelled close.
 */
package sdk.internal.module.core.biz.ui.widget.floating.icon;

public interface IconCloseCallback {

    void onConfirmClose();

    void onCancelClose();
}
