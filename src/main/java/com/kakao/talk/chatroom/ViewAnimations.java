/*
 * Plays a 200 ms exit animation on a view that slides it sideways while fading it out, and reports
 * animation events to a Handler when one is given. A null view does nothing.
 */
package com.kakao.talk.chatroom;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

public final class ViewAnimations {
   public static final void slideOutAndFade(View view, Handler handler) {
      if(view != null) {
         // With false, each child keeps its own interpolator: the slide accelerates and the fade
         // does not.
         AnimationSet set = new AnimationSet(false);
         Context context = view.getContext();
         TranslateAnimation translate = new TranslateAnimation(2, 0.0F, 2, 1.0F, 2, 0.0F, 2, 0.0F);
         translate.setDuration(200L);
         translate.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.accelerate_interpolator));
         set.addAnimation(translate);
         AlphaAnimation fade = new AlphaAnimation(1.0F, 0.0F);
         fade.setDuration(200L);
         set.addAnimation(fade);
         if(handler != null) {
            set.setAnimationListener(new HandlerAnimationListener(handler));
         }

         // The final state is kept, so the view stays shifted and transparent when the animation
         // ends.
         set.setFillAfter(true);
         view.startAnimation(set);
      }

   }
}
