package com.mivatia.schoolpts;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudentResultFragment extends android.support.v4.app.g
{
    private ResultAdapter adapter;
    private List<ExamResultItem> resultItems;
    private RecyclerView resultList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.student_result,container,false);
        resultList = view.findViewById(R.id.studentresult);
        resultList.setHasFixedSize(true);
        resultList.setLayoutManager(new LinearLayoutManager(n()));
        resultItems = new ArrayList<>();
        loadResults();
        return view;
    }

    public void loadResults()
    {

        final ProgressDialog dialog = new ProgressDialog(n());
        dialog.setMessage("Loading Results..");
        dialog.show();
        dialog.setCancelable(false);

        String URL = "https://campus-app.example/portal/android/student_resulttc.php?user_name="+Uri.encode(String.valueOf(SessionPrefs.getTeacherId()))+"&password="+Uri.encode(String.valueOf(SessionPrefs.getRole()));

        // 0 = GET
        b.a.a.w.n StringRequest = new b.a.a.w.n(0, URL, new b.a.a.p.b_2<String>() {
            @Override
            public void a(String response) {

                dialog.dismiss();

                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray array = jsonObject.getJSONArray("examresults");
                    for (int i = 0; i < array.length(); i++)
                    {
                        JSONObject object = array.getJSONObject(i);

                        final ExamResultItem item = new ExamResultItem(object.getString("examname"),object.getString("subject"),object.getString("studentclass"),object.getString("studentid"),object.getString("studentname"),object.getString("maxmarks"),object.getString("scoredmarks"));
                        resultItems.add(item);

                    }

                    adapter = new ResultAdapter(resultItems, n());
                    resultList.setAdapter(adapter);

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }, new b.a.a.p.a_2() {
            @Override
            public void a(b.a.a.u error) {
                dialog.dismiss();

                Toast.makeText(n(),error.getMessage(),Toast.LENGTH_LONG).show();

            }
        });

        b.a.a.w.o.a(n()).a(StringRequest);
    }
}
