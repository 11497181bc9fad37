/*
 * Expands the goods order detail screen on click. One pass sets the visibility of twelve views
 * that were captured as constructor arguments, so nothing is looked up when the click happens. The
 * click is idempotent: every call sets the same fixed states, so repeated taps change nothing.
 */
package com.dradezo.charsooworker.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

/**
 * Shows the full detail view by hiding firstCard and revealing every other card, the layout, the
 * button and the container. GoodsOrderCollapseRunnable does the exact reverse, so both must list
 * the same views.
 */
public class GoodsOrderExpandClickListener implements View.OnClickListener {
    public final CardView firstCard;
    public final CardView fourthCard;
    public final CardView secondCard;
    public final CardView thirdCard;
    public final CardView fifthCard;
    public final CardView sixthCard;
    public final CardView seventhCard;
    public final CardView eighthCard;
    public final LinearLayout layout;
    public final CardView ninthCard;
    public final Button button;
    public final RelativeLayout containerLayout;

    /**
     * Callers must pass the views in the same positional order as to GoodsOrderCollapseRunnable so
     * that collapsing hides exactly what this reveals. The activity parameter is accepted but not
     * stored.
     */
    public GoodsOrderExpandClickListener(GoodsOrderDetailActivity activity, CardView cardView, CardView cardView2, CardView cardView3, CardView cardView4, CardView cardView5, CardView cardView6, CardView cardView7, CardView cardView8, LinearLayout linearLayout, CardView cardView9, Button button, RelativeLayout relativeLayout) {
        this.firstCard = cardView;
        this.fourthCard = cardView2;
        this.secondCard = cardView3;
        this.thirdCard = cardView4;
        this.fifthCard = cardView5;
        this.sixthCard = cardView6;
        this.seventhCard = cardView7;
        this.eighthCard = cardView8;
        this.layout = linearLayout;
        this.ninthCard = cardView9;
        this.button = button;
        this.containerLayout = relativeLayout;
    }

    @Override
    public void onClick(View view) {
        // firstCard is the only view hidden. Every other field is forced to VISIBLE whatever its
        // current state.
        this.firstCard.setVisibility(View.GONE);
        this.fourthCard.setVisibility(View.VISIBLE);
        this.secondCard.setVisibility(View.VISIBLE);
        this.thirdCard.setVisibility(View.VISIBLE);
        this.fifthCard.setVisibility(View.VISIBLE);
        this.sixthCard.setVisibility(View.VISIBLE);
        this.seventhCard.setVisibility(View.VISIBLE);
        this.eighthCard.setVisibility(View.VISIBLE);
        this.layout.setVisibility(View.VISIBLE);
        this.ninthCard.setVisibility(View.VISIBLE);
        this.button.setVisibility(View.VISIBLE);
        this.containerLayout.setVisibility(View.VISIBLE);
    }
}
