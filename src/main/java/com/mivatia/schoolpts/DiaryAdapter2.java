/*
 * Lists DiaryTask rows in the diary_list layout, the same row DiaryAdapter uses, but a tap opens
 * DiaryContainerTc. onCreateViewHolder inflates a row, and TeacherDiaryViewHolder caches its seven
 * views. onBindViewHolder copies the record's date, teacher, subject, short task, student id and
 * class into those views and wires the task block. The tapped record reaches the next screen only
 * as string extras.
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

public class DiaryAdapter2 extends RecyclerView.Adapter<DiaryAdapter2.TeacherDiaryViewHolder> {
    /**
     * The caller's list, used as given; changes need an adapter notify call before the rows
     * update.
     */
    private List<DiaryTask> items;
    private Context context;

    public class TeacherDiaryViewHolder extends RecyclerView.ViewHolder {


        public TextView diaryDateView, subjectView, teacherNameView, diaryTaskView, studentClassView, studentIdView;
        public LinearLayout diaryTasksLayout;


        public TeacherDiaryViewHolder(View view) {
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

    public DiaryAdapter2(List<DiaryTask> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, not derived from the record.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type means no holder made for one row is rebound to
        // another.
        return position;
    }

    @Override
    public void onBindViewHolder(TeacherDiaryViewHolder viewHolder, int position) {
        // get throws for a position outside the list, so the count and the list must change
        // together.
        final DiaryTask diaryrecord = items.get(position);

        viewHolder.diaryDateView.setText(diaryrecord.getDiaryDate());
        viewHolder.teacherNameView.setText(diaryrecord.getTeacherName());
        viewHolder.subjectView.setText(diaryrecord.getSubject());
        viewHolder.diaryTaskView.setText(diaryrecord.getDiaryTask());
        viewHolder.studentIdView.setText(diaryrecord.getStudentId());
        viewHolder.studentClassView.setText(diaryrecord.getStudentClass());



        // Rows with an empty student id collapse their task block, and nothing here restores it.
        String studentid = diaryrecord.getStudentId();
        if (studentid.equals("")) {
            viewHolder.diaryTasksLayout.setVisibility(View.GONE);
        }

        viewHolder.diaryTasksLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Extras use the same keys as DiaryAdapter; the full task text goes out under
                // "diarytaskfull" while the row shows getDiaryTask.
                Intent intent = new Intent(context, DiaryContainerTc.class);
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
    public TeacherDiaryViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.diary_list, parent, false);

        TeacherDiaryViewHolder viewHolder = new TeacherDiaryViewHolder(view);
        return viewHolder;
    }

}
