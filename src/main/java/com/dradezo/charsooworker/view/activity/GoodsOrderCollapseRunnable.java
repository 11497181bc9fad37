package com.dradezo.charsooworker.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

/**
 * Collapses the view back to firstCard alone, hiding everything GoodsOrderExpandClickListener
 * reveals. GONE also frees their layout space. Keep the view list identical to that listener.
 */
public class GoodsOrderCollapseRunnable implements Runnable {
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

    public GoodsOrderCollapseRunnable(GoodsOrderDetailActivity activity, CardView cardView, CardView cardView2, CardView cardView3, CardView cardView4, CardView cardView5, CardView cardView6, CardView cardView7, CardView cardView8, LinearLayout linearLayout, CardView cardView9, Button button, RelativeLayout relativeLayout) {
        // This uses the same argument-to-field mapping as GoodsOrderExpandClickListener. The second
        // card is fourthCard, and the third and fourth are secondCard and thirdCard.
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
    public void run() {
            this.firstCard.setVisibility(View.VISIBLE);
            this.fourthCard.setVisibility(View.GONE);
            this.secondCard.setVisibility(View.GONE);
            this.thirdCard.setVisibility(View.GONE);
            this.fifthCard.setVisibility(View.GONE);
            this.sixthCard.setVisibility(View.GONE);
            this.seventhCard.setVisibility(View.GONE);
            this.eighthCard.setVisibility(View.GONE);
            this.layout.setVisibility(View.GONE);
            this.ninthCard.setVisibility(View.GONE);
            this.button.setVisibility(View.GONE);
            this.containerLayout.setVisibility(View.GONE);
    }
}
