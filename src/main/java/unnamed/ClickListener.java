package unnamed;

import android.view.View;

import com.github.drabetra.unchained.data.local.RemoteDevice;

/** A list row's click, by kind: 11 opens a remote device. */
public final class ClickListener implements View.OnClickListener {
    public final Object holder;
    public final int kind;
    public final Object item;

    public ClickListener(Object holder, int kind, Object item) {
        this.holder = holder;
        this.kind = kind;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 11:
                ((RemoteDeviceViewHolder) holder).fragment.openDevice((RemoteDevice) item);
                return;
            default:
                throw new IllegalArgumentException("kind " + kind + " is not joined");
        }
    }
}
