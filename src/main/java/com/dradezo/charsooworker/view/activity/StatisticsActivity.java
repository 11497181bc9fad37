/*
 * Shows the worker's statistics. On creation the screen wires the back button and observes the
 * repository's statistics LiveData. Only a SUCCESS result carrying data is used:
 * populateStatistics fills in the order counts, a star rating taken from the score, and a
 * three-column grid of labels for the special scores. ERROR and LOADING results leave the screen
 * unchanged.
 */
package com.dradezo.charsooworker.view.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;

import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.data.model.SpecialScore;
import com.dradezo.charsooworker.data.model.Statistics;
import com.dradezo.charsooworker.data.remote.Resourse;
import com.dradezo.charsooworker.data.repository.AppRepository;

import java.util.List;

public class StatisticsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);

        /***** toolbar *****/
        ((ImageButton) findViewById(R.id.statisticsAC_toolbar_back_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        final AppRepository repository = AppRepository.Companion.getInstance();
        // The observer is tied to this activity's lifecycle, so updates arrive only while the
        // screen is active.
        repository.getStatistics().observe(this, new Observer<Resourse<Statistics>>() {
            @Override
            public void onChanged(Resourse<Statistics> resourse) {
                switch (resourse.status) {
                    case SUCCESS:
                        if (resourse.data != null) {
                            Statistics response = resourse.data;
                            populateStatistics(response);

                        }
                        break;
                    case ERROR:
                    case LOADING:
                    default:
                        break;

                }
            }
        });
    }

    private void populateStatistics(Statistics statistics) {

        TextView ordercount_txt=(TextView)findViewById(R.id.statisticsAC_ordercount_txt);
        TextView goodsordercount_txt=(TextView)findViewById(R.id.statisticsAC_goodsordercount_txt);
        RatingBar ratingBar=(RatingBar) findViewById(R.id.statisticsAC_ratingbar);


        ordercount_txt.setText(statistics.getOrders());

        goodsordercount_txt.setText(statistics.getGoodsorders());
      // Integer.parseInt throws NumberFormatException for a non-numeric score. For a score of
      // "85", rate is 85*10/20 = 42 and floatrate is 42/10 = 4.0, since the division is on ints.
      // Both values are only printed.
      int rate = Integer.parseInt(statistics.getScore())*10/20;
        double floatrate= rate/10;
        // The score is scaled in integer math first, then divided as a float: 85*100/20 = 425, and
        // 425/100f = 4.25 stars.
        ratingBar.setRating((float) (Integer.parseInt(statistics.getScore())*100/20)/100);
        System.out.println("rate is "+ratingBar.getRating());
        System.out.println("rate is "+floatrate);

        /******************** add score */
        if (statistics.getSpecial_scores()!=null && statistics.getSpecial_scores().size()>0){
            List<SpecialScore> list=statistics.getSpecial_scores();
            LinearLayout scorelayout=(LinearLayout)findViewById(R.id.statisticsAC_specialscore_lnlyt);

            Typeface font = ResourcesCompat.getFont(StatisticsActivity.this, R.font.vazir);

           // Construct GridLayout

            GridLayout layout = (GridLayout)findViewById(R.id.grid);
            int numItems=list.size();
            // The row count is numItems/3 + 1. Seven items give 7/3 = 2, so the grid gets 3 rows.
            int rows=(int)numItems/3;
            layout.setAlignmentMode(GridLayout.ALIGN_BOUNDS);
            layout.setColumnCount(3);
            layout.setRowCount(rows+1);
            int nrows=0;
            int ncolumn=0;
            for (int i = 0; i < numItems; i++){
                SpecialScore score=list.get(i);
                // The column wraps after 3, so item i lands at row i/3 and column i%3. Item 4, for
                // example, goes to row 1, column 1.
                if (ncolumn==3){
                    nrows++;
                    ncolumn=0;
                }

                final TextView tv1 = new TextView(this);
                tv1.setText(list.get(i).getAdjective());
                tv1.setTextSize(12);
                tv1.setTypeface(font);
                tv1.setPadding(10,20,10,20);

                // Only the exact string "1" counts as positive; any other value gets the
                // thumb-down color and icon.
                if (score.getPositive().equals("1")){
                    tv1.setTextColor(this.getResources().getColor(R.color.thumbup));
                    tv1.setCompoundDrawablesWithIntrinsicBounds(0, 0,  R.drawable.ic_baseline_thumb_up_24, 0);
                }else{
                    tv1.setTextColor(this.getResources().getColor(R.color.thumbdown));
                    tv1.setCompoundDrawablesWithIntrinsicBounds(0, 0,  R.drawable.ic_baseline_thumb_down_24, 0);
                }
                // The view is added first and given its layout params afterwards; setLayoutParams
                // then places it in its row and column cell.
                layout.addView(tv1 , i);
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();

                params.height=GridLayout.LayoutParams.WRAP_CONTENT;
                params.width=GridLayout.LayoutParams.WRAP_CONTENT;
                params.rightMargin=5;
                params.topMargin=5;
                params.setGravity(Gravity.CENTER);
                 params.columnSpec=GridLayout.spec(ncolumn);
                params.rowSpec= GridLayout.spec(nrows);
                tv1.setLayoutParams(params);
                ncolumn=ncolumn+1;
            }
        }

    }
}
