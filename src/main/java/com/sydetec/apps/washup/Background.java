/*
 * Keeps one lazily created shared instance with matching arrays of background drawables and title
 * strings. A one-based counter, advanced by changeImage or set directly, picks the current entry,
 * and getCurrentImage and getCurrentText both map it through getCurrentIndex, so they always pick
 * the same slot.
 */
package com.sydetec.apps.washup;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

public class Background {

    private static Background background;
    public  static final int ANIMATION_DURATION=750, WAITING_DURATION=3000;
    private int[] images;
    private int[] texts;
    /**
     * Starts at 1 so that the first lookup lands on array slot 0.
     */
    private int currentIndex=1;
    public static float textX=0;
    public static boolean textSet=false;

    private Background(){
        images=new int[1];
        images[0]=R.drawable.bg;
        texts=new int[1];
        texts[0]=R.string.intro1title;
    }

    public static Background getInstance(){
        if(background==null)
            background=new Background();
        return background;
    }

    public int getCurrentIndex(){
        int result=currentIndex-1;
        // Java's % keeps the sign of the dividend. With one image every counter gives 0; with more
        // images a counter of 0 gives -1, which the next check maps to 0.
        result=result % images.length;
        if(result==-1)
            result=0;
        return result;
    }

    @DrawableRes
    public int getCurrentImage(){
        return images[getCurrentIndex()];
    }

    public void setCurrentIndex(int i){
        currentIndex=i;
    }

    @DrawableRes
    public int getImage(int index){
        return images[index];
    }

    public void changeImage(){
        currentIndex++;
    }

    @StringRes
    public int getCurrentText(){
        return texts[getCurrentIndex()];
    }
}
