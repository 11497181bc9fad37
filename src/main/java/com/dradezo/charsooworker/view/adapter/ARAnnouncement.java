/*
 * Fills each announcement row with a Jalali date, title, text and an optional link.
 * onBindViewHolder parses the stored date, converts it with PersianDate and writes it and the text
 * fields through the holder's getters. A non-null link makes the link view visible and opens it
 * with an ACTION_VIEW intent started from the adapter's context. setAnnouncements swaps the whole
 * list and redraws every row.
 */
package com.dradezo.charsooworker.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.data.model.Announcement;

import java.util.List;

import saman.zamani.persiandate.PersianDate;

public class ARAnnouncement extends RecyclerView.Adapter<ARAnnouncement.ARAnnouncementViewHolder> {
    public Context context;
    public List<Announcement> announcements;

    public ARAnnouncement(Context context, List<Announcement> announcements) {
        this.context = context;
        this.announcements = announcements;
    }

    @NonNull
    @Override
    public ARAnnouncementViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerview_announcement, parent, false);
        return new ARAnnouncementViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ARAnnouncementViewHolder holder, int position) {
        final Announcement announcement = announcements.get(position);
        PersianDate persianDate = new PersianDate();
        // The date string is read at fixed positions, so it must look like yyyy-mm-dd with any
        // single-character separator; "2021-03-21" gives toJalali(2021, 3, 21). A shorter string
        // throws StringIndexOutOfBoundsException and non-digits throw NumberFormatException, both
        // out of onBindViewHolder.
        int[] pd = persianDate.toJalali(Integer.parseInt(announcement.getDate().substring(0, 4)), Integer.parseInt(announcement.getDate().substring(5, 7)), Integer.parseInt(announcement.getDate().substring(8, 10)));
        // pd holds year, month and day in that order, joined with "/" and no zero padding.
        holder.getDate().setText(String.valueOf(pd[0]) + "/" + String.valueOf(pd[1]) + "/" + String.valueOf(pd[2]));
        holder.getTitle().setText(announcement.getTitle());
        holder.getText().setText(announcement.getText());

        // Both branches set visibility because holders are reused, so a row without a link must
        // hide a view that an earlier row made visible. INVISIBLE keeps the link's space in the
        // layout.
        if (announcement.getLink() != null) {
            holder.getLink().setVisibility(View.VISIBLE);
            holder.getLink().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse(announcement.getLink());
                    context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
            });
        } else if (announcement.getLink() == null) {
            holder.getLink().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return announcements.size();
    }

    public void setAnnouncements(List<Announcement> announcements) {
        this.announcements = announcements;
        notifyDataSetChanged();
    }

    public class ARAnnouncementViewHolder extends RecyclerView.ViewHolder {
        public TextView date, title, link, text;

        public ARAnnouncementViewHolder(@NonNull View itemView) {
            super(itemView);
            // date and title are looked up from each other's ids, and getDate and getTitle also
            // return each other's field, so getDate ends up with the date_txt view and getTitle
            // with the title_txt view.
            date = itemView.findViewById(R.id.recyclerview_announcement_title_txt);
            title = itemView.findViewById(R.id.recyclerview_announcement_date_txt);
            link = itemView.findViewById(R.id.recyclerview_announcement_link_txt);
            text = itemView.findViewById(R.id.recyclerview_announcement_text_wbvw);
        }

        public TextView getDate() {
            return title;
        }

        public TextView getTitle() {
            return date;
        }

        public TextView getText() {
            return text;
        }

        public TextView getLink() {
            return link;
        }
    }
}
