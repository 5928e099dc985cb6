/*
 * Static helpers that shrink views out, grow them back in, and slide them to new x/y positions
 * with ViewPropertyAnimator. Every animation except the listener variant of the reveal starts
 * START_DELAY ms after the call through postDelayed. The combined helpers run the first animation
 * and, from its end callback, call moveWithAnimation or revealWithScaleAnimation, which then wait
 * their own delay, so each step in a chain adds the delay again. Scale and visibility are set
 * directly on the view before posting, so calls belong on the view's UI thread.
 */
package com.lanmedor.sdk.hybrid.util;

import android.animation.Animator;
import android.view.View;

public class AnimUtils {
    /**
     * Milliseconds each posted animation waits before it starts. A two-step chain waits this
     * twice.
     */
    private static final long START_DELAY = 250;

    /**
     * Example: durationHide 300 and durationMove 400 make the move start about 250 + 300 + 250 =
     * 800 ms after the call and end about 1200 ms after it.
     */
    public static void hideAndMoveWithScaleAnimation(final View viewToHide, final View viewToMove, final float newXViewToMove, final float newYViewToMove, final long durationMove, final long durationHide){
        // Scale is reset to 1 at once, so the shrink always starts from full size, even if an
        // earlier hide left the view at 0.
        viewToHide.setScaleX(1);
        viewToHide.setScaleY(1);
        viewToHide.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewToHide.animate().scaleX(0).scaleY(0).setDuration(durationHide).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {}

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // GONE frees the hidden view's layout space before the move starts.
                        viewToHide.setVisibility(View.GONE);
                        moveWithAnimation(viewToMove,newXViewToMove,newYViewToMove,durationMove);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {}

                    @Override
                    public void onAnimationRepeat(Animator animator) {}
                }).start();
            }
        }, START_DELAY);
    }

    /**
     * Same shrink as the first step above, but the view ends INVISIBLE, so it keeps its layout
     * space.
     */
    public static void hideWithScaleAnimation(final View view, final long duration){
        view.setScaleX(1);
        view.setScaleY(1);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.animate().scaleX(0).scaleY(0).setDuration(duration).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {}

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        view.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {}

                    @Override
                    public void onAnimationRepeat(Animator animator) {}
                }).start();
            }
        }, START_DELAY);
    }

    /**
     * The reveal waits its own START_DELAY after the move ends, so it starts about 250 +
     * durationMove + 250 ms after the call.
     */
    public static void moveAndRevealWithScaleAnimation(final View viewToReveal, final View viewToMove, final float newXViewToMove, final float newYViewToMove, final long durationMove, final long durationReveal){
        viewToMove.postDelayed(new Runnable() {
            @Override
            public void run() {
                // x() and y() target absolute positions in the parent, not offsets, so calling
                // again with the same values leaves the view where it is.
                viewToMove.animate().x(newXViewToMove).y(newYViewToMove).setDuration(durationMove).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {}

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        revealWithScaleAnimation(viewToReveal,durationReveal);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {}

                    @Override
                    public void onAnimationRepeat(Animator animator) {}
                }).start();
            }
        }, START_DELAY);
    }

    public static void moveWithAnimation(final View view, final float x, final float y, final long duration){
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A ViewPropertyAnimator keeps its listener between animations. This empty
                // listener therefore replaces any end callback an earlier helper left on this
                // view, which would otherwise run again when this move ends.
                view.animate().x(x).y(y).setDuration(duration).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {}
    
                    @Override
                    public void onAnimationEnd(Animator animator) {}
    
                    @Override
                    public void onAnimationCancel(Animator animator) {}
    
                    @Override
                    public void onAnimationRepeat(Animator animator) {}
                }).start();
            }
        }, START_DELAY);
    }

    /**
     * The view becomes VISIBLE at scale 0 right away, so it takes its layout space but shows
     * nothing until the scale-up starts START_DELAY ms later.
     */
    public static void revealWithScaleAnimation(final View view, final long duration){
        view.setVisibility(View.VISIBLE);

        view.setScaleX(0);
        view.setScaleY(0);

        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.animate().scaleX(1).scaleY(1).setDuration(duration).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {}

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        view.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {}

                    @Override
                    public void onAnimationRepeat(Animator animator) {}
                }).start();
            }
        }, START_DELAY);

    }

    /**
     * Starts on the next post with no START_DELAY and forwards all four events to listener. A null
     * listener makes each callback throw NullPointerException.
     */
    public static void revealWithScaleAnimation(final View view, final long duration, final Animator.AnimatorListener listener){
        view.setVisibility(View.VISIBLE);
        view.setScaleX(0);
        view.setScaleY(0);
        view.post(new Runnable() {
            @Override
            public void run() {
                view.animate().scaleX(1).scaleY(1).setDuration(duration).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        listener.onAnimationStart(animator);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Visibility is set before the caller's end callback runs, so the caller
                        // sees a visible view.
                        view.setVisibility(View.VISIBLE);
                        listener.onAnimationEnd(animator);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        listener.onAnimationCancel(animator);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                        listener.onAnimationRepeat(animator);
                    }
                }).start();
            }
        });

    }


}
