/*
 * Finishes one item's animation for an AnimationDispatcher. The two constructors differ only in
 * parameter order, which sets kind: kind 0 works on removeAnimations and kind 1 on addAnimations.
 * When an animation ends, the listener detaches itself, tells the dispatcher the holder finished,
 * drops the holder from its set and lets the dispatcher check whether every animation is done, in
 * that order.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class ItemAnimatorListener extends AnimatorListenerAdapter {
    public final int kind;
    public final AnimationDispatcher dispatcher;
    public final RecyclerHolder viewHolder;

    public final ViewPropertyAnimator animator;
    public final View view;

    public ItemAnimatorListener(AnimationDispatcher dispatcher, RecyclerHolder recyclerHolder, ViewPropertyAnimator viewPropertyAnimator, View view) {
        this.kind = 0;
        this.dispatcher = dispatcher;
        this.viewHolder = recyclerHolder;
        this.animator = viewPropertyAnimator;
        this.view = view;
    }

    /**
     * Putting View before ViewPropertyAnimator is what selects kind 1.
     */
    public ItemAnimatorListener(AnimationDispatcher dispatcher, RecyclerHolder recyclerHolder, View view, ViewPropertyAnimator viewPropertyAnimator) {
        this.kind = 1;
        this.dispatcher = dispatcher;
        this.viewHolder = recyclerHolder;
        this.view = view;
        this.animator = viewPropertyAnimator;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        switch (this.kind) {
            case 1:
                // A cancelled kind 1 animation restores full opacity; kind 0 does nothing extra on
                // cancel.
                this.view.setAlpha(1.0f);
                return;
            default:
                super.onAnimationCancel(animator);
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.kind) {
            case 0:
                // The listener is cleared first because a view's ViewPropertyAnimator is reused,
                // and later animations on the same view must not call back here.
                this.animator.setListener(null);
                this.view.setAlpha(1.0f);
                this.dispatcher.dispatchAnimationFinished(this.viewHolder);
                this.dispatcher.removeAnimations.remove(this.viewHolder);
                // Runs after the holder leaves its set, so the dispatcher no longer counts it as
                // running.
                this.dispatcher.dispatchFinishedWhenDone();
                return;
            default:
                this.animator.setListener(null);
                this.dispatcher.dispatchAnimationFinished(this.viewHolder);
                this.dispatcher.addAnimations.remove(this.viewHolder);
                this.dispatcher.dispatchFinishedWhenDone();
                return;
        }
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        switch (this.kind) {
            case 0:
                // Only dereferences the dispatcher; starting has no other effect in either kind.
                this.dispatcher.getClass();
                return;
            default:
                this.dispatcher.getClass();
                return;
        }
    }
}
