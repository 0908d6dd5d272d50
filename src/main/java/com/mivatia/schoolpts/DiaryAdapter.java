/*
 * Feeds a RecyclerView with one row per DiaryTask from a list the caller hands in, filling the
 * diary_list layout with the record's date, teacher, subject, short task, student id and class.
 * onCreateViewHolder inflates a row, and the holder looks up its views once. onBindViewHolder then
 * writes the text and sets a tap handler on the task block. A tap opens DiaryContainer with the
 * record's fields, including the full task text, as intent extras. The list is kept by reference,
 * so the caller must notify the adapter after changing it.
 */
package com.mivatia.schoolpts;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class DiaryAdapter extends RecyclerView.Adapter<DiaryAdapter.DiaryViewHolder> {
    /**
     * Shared with the caller, not copied; its size is the row count.
     */
    private List<DiaryTask> items;
    private Context context;

    public class DiaryViewHolder extends RecyclerView.ViewHolder {


        public TextView diaryDateView, subjectView, teacherNameView, diaryTaskView, studentClassView, studentIdView;
        public LinearLayout diaryTasksLayout;


        public DiaryViewHolder(View view) {
            super(view);


            this.diaryDateView = (TextView) view.findViewById(R.id.diary_date);
            this.teacherNameView = (TextView) view.findViewById(R.id.teachername);
            this.subjectView = (TextView) view.findViewById(R.id.subject);
            this.diaryTaskView = (TextView) view.findViewById(R.id.diary_task);
            this.studentIdView = (TextView) view.findViewById(R.id.studentid);
            this.studentClassView = (TextView) view.findViewById(R.id.studentclass);
            this.diaryTasksLayout = (LinearLayout) view.findViewById(R.id.diarytasks);

        }
    }

    public DiaryAdapter(List<DiaryTask> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it names a row slot rather than a record.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder created for one position is only offered
        // back for that same position.
        return position;
    }

    @Override
    public void onBindViewHolder(DiaryViewHolder viewHolder, int position) {
        final DiaryTask diaryrecord = items.get(position);

        viewHolder.diaryDateView.setText(diaryrecord.getDiaryDate());
        viewHolder.teacherNameView.setText(diaryrecord.getTeacherName());
        viewHolder.subjectView.setText(diaryrecord.getSubject());
        viewHolder.diaryTaskView.setText(diaryrecord.getDiaryTask());
        viewHolder.studentIdView.setText(diaryrecord.getStudentId());
        viewHolder.studentClassView.setText(diaryrecord.getStudentClass());



        // An empty student id hides the whole task block, which also removes its tap target;
        // nothing here makes it visible again.
        String studentid = diaryrecord.getStudentId();
        if (studentid.equals("")) {
            viewHolder.diaryTasksLayout.setVisibility(View.GONE);
        }

        viewHolder.diaryTasksLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, DiaryContainer.class);
                // The extras carry the full task text from getDiaryTaskFull, while the row only
                // shows getDiaryTask.
                intent.putExtra("student_id",diaryrecord.getStudentId());
                intent.putExtra("studentclass",diaryrecord.getStudentClass());
                intent.putExtra("diarydate",diaryrecord.getDiaryDate());
                intent.putExtra("diarytaskfull",diaryrecord.getDiaryTaskFull());
                intent.putExtra("subject",diaryrecord.getSubject());
                intent.putExtra("teacher_id",diaryrecord.getTeacherId());
                intent.putExtra("teacher_name",diaryrecord.getTeacherName());

                context.startActivity(intent);

            }
        });

    }

    @Override
    public DiaryViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.diary_list, parent, false);

        DiaryViewHolder viewHolder = new DiaryViewHolder(view);
        return viewHolder;
    }

}
