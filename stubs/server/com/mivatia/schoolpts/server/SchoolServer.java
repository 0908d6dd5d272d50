// The stand-in for the school's web server (stubs/server): the PHP scripts under android/, the photos under
// images/docs/, the attachments under office/docs/ and the getparentlogin page, answered on 127.0.0.1 from the data
// in stubs/server/school.txt (SchoolData) and from what the app sent before. Tests: SchoolServer.start(), url(), stop().
package com.mivatia.schoolpts.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.*;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

public class SchoolServer {
    private static final String DENIED = "Access denied: please log in again";
    private static final List<String> ROLES = List.of("principal", "teacher", "student", "parent");

    private final HttpServer http;
    private final SchoolData d;
    private final byte[] png;
    private Map<String, String> p;   // the parameters of the request being answered (query and form body)
    private String user, role;       // its user_name and password (the role, after login)

    private record Html(String text) {}

    /** Loads stubs/server/school.txt and serves it on 127.0.0.1 at a free port. */
    public static SchoolServer start() {
        try {
            return new SchoolServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private SchoolServer() throws IOException {
        d = new SchoolData(new File("stubs/server/school.txt"));
        png = Files.readAllBytes(new File("stubs/server/placeholder.png").toPath());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** The app's base: "http://127.0.0.1:<port>/". */
    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public void stop() { http.stop(0); }

    /** Starts the server (run from the project root) and prints its url. */
    public static void main(String[] args) {
        System.out.println("School server stand-in at " + start().url());
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void handle(HttpExchange ex) throws IOException {
        p = new HashMap<>();
        form(ex.getRequestURI().getRawQuery());
        form(new String(ex.getRequestBody().readAllBytes(), UTF_8));
        user = q("user_name");
        role = q("password");
        String path = ex.getRequestURI().getPath();
        Object reply = null;
        try {
            if (path.startsWith("/android/")) reply = script(path.substring("/android/".length()));
            else if (path.equals("/getparentlogin")) reply = parentLoginHelp();
            else if (path.startsWith("/images/docs/driver/")) reply = image(path, "buses", "driverphoto");
            else if (path.startsWith("/images/docs/")) reply = image(path, "principals", "photo", "teachers", "tpic",
                    "students", "student_photo", "students", "father_photo", "students", "mother_photo",
                    "parents", "photo", "gallery", "photo");
            else if (path.startsWith("/office/docs/")) reply = attachment(path.substring("/office/docs/".length()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = "Server error: " + e;
        }
        String type = "text/plain; charset=utf-8";
        byte[] body;
        if (reply == null) body = ("Not found: " + path).getBytes(UTF_8);
        else if (reply instanceof byte[]) { body = (byte[]) reply; type = "image/png"; }
        else if (reply instanceof Html) { body = ((Html) reply).text().getBytes(UTF_8); type = "text/html; charset=utf-8"; }
        else if (reply instanceof Map) { body = json(reply).getBytes(UTF_8); type = "application/json; charset=utf-8"; }
        else body = reply.toString().getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(reply == null ? 404 : 200, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private void form(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(pair.substring(0, i), UTF_8), URLDecoder.decode(pair.substring(i + 1), UTF_8));
        }
    }

    private String q(String key) { return p.getOrDefault(key, "").trim(); }

    // the caller is an account of one of these roles (the role is sent as password)
    private boolean as(String... roles) {
        return Arrays.asList(roles).contains(role) && d.account(role, user) != null;
    }

    // ---------------------------------------------------------------- the scripts

    private Object script(String name) {
        LocalDate today = LocalDate.now();
        switch (name) {
            // ---- logins
            case "plogin.php": return login(d.principal(user), "principal");
            case "teacherlogin.php": return login(d.teacher(user), "teacher");
            case "studentlogin.php": return login(d.student(user), "student");
            case "parentlogin.php": {
                String sid = q("student_id");
                Map<String, String> pa = d.parent(sid);
                if (user.isEmpty() || role.isEmpty() || sid.isEmpty()) return "Enter the mobile number, the student id and the password";
                if (pa == null) return "No such student: " + sid;
                if (!pa.get("mobile").equals(user)) return "Mobile number " + user + " is not registered for student " + sid;
                return pa.get("password").equals(role) ? "success" : "Wrong password";
            }

            // ---- dashboards
            case "pdbvalues.php": {
                if (!as("principal")) return obj();
                Map<String, String> pr = d.principal(user);
                long unpaid = d.rows("salaries", s -> s.get("paid").isEmpty()).size();
                double pending = 0;
                for (Map<String, String> s : d.rows("students")) pending += d.due(s.get("studentid"));
                return obj("notification", notices("principal"),
                        "presentstudents", d.countToday(d.rows("students"), "studentid", "present"),
                        "absentstudents", d.countToday(d.rows("students"), "studentid", "absent"),
                        "presentteachers", d.countToday(d.rows("teachers"), "teacherid", "present"),
                        "absentteachers", d.countToday(d.rows("teachers"), "teacherid", "absent"),
                        "salaryunpaid", unpaid == 0 ? "" : unpaid,
                        "principalname", pr.get("name"), "principalimg", pr.get("photo"), "principalcontact", pr.get("contact"),
                        "principalemail", pr.get("email"), "principaladdress", pr.get("address"), "principalrole", pr.get("role"),
                        "principaldob", pr.get("dob"), "pendingfee", SchoolData.num(pending));
            }
            case "teacherdbvalues.php": {
                if (!as("teacher")) return obj();
                Map<String, String> t = d.teacher(user);
                double due = 0;
                for (Map<String, String> s : d.rows("salaries", s -> s.get("teacherid").equals(user) && s.get("paid").isEmpty()))
                    due += SchoolData.number(s.get("amount"));
                Map<String, Object> o = dashboard(user, d.classStudents(t.get("teacherclass"), t.get("tsection")), "teacher");
                o.putAll(obj("feeamount", SchoolData.num(due), "parentname", t.get("teachername"), "parentimg", t.get("tpic"),
                        "parentcontact", t.get("contact"), "parentemail", t.get("email"), "parentaddress", t.get("address"),
                        "parentrole", "teacher", "studentdob", t.get("tdob")));
                return o;
            }
            case "studentdbvalues.php":
            case "parentdbvalues.php": {
                if (!as("student", "parent")) return obj();
                Map<String, String> s = d.student(user), pa = d.parent(user);
                Map<String, Object> o = dashboard(user, d.classStudents(s.get("studentclass"), s.get("section")),
                        name.startsWith("student") ? "student" : "parent");
                o.putAll(obj("feeamount", SchoolData.num(d.due(user)), "parentname", pa.get("parentname"), "parentimg", pa.get("photo"),
                        "parentcontact", pa.get("mobile"), "parentemail", pa.get("email"), "parentaddress", s.get("address"),
                        "parentrole", pa.get("relation"), "studentdob", s.get("dob")));
                return o;
            }

            // ---- classes, sections, people one may write to
            case "getclasses.php": {
                if (!as("principal")) return list("result", null);
                TreeSet<String> classes = new TreeSet<>();
                for (Map<String, String> s : d.rows("students")) classes.add(s.get("studentclass"));
                return list("result", each(classes, c -> obj("studentclass", c)));
            }
            case "getclassestc.php":
                if (!as("teacher")) return list("result", null);
                return list("result", List.of(obj("studentclass", d.teacher(user).get("teacherclass"))));
            case "getsectionstc.php":
                if (!as("teacher")) return list("allsections", null);
                return list("allsections", List.of(obj("section", d.teacher(user).get("tsection"))));
            case "getuserids.php":
            case "getuseridstc.php":
            case "getuseridspr.php": {
                String who = name.equals("getuserids.php") ? "principal" : name.equals("getuseridstc.php") ? "teacher" : null;
                if (who == null ? !as("student", "parent") : !as(who)) return list("username", null);
                List<String> to = new ArrayList<>();
                for (Map<String, String> r : d.rows("principals")) to.add(d.full("principal", r.get("id")));
                for (Map<String, String> r : d.rows("teachers")) to.add(d.full("teacher", r.get("teacherid")));
                for (Map<String, String> s : d.rows("students")) {
                    String id = s.get("studentid");
                    if (role.equals("principal") || role.equals("teacher") && inClass(s, d.teacher(user))) {
                        to.add(d.full("student", id));
                        to.add(d.full("parent", id));
                    } else if (id.equals(user)) to.add(d.full(role.equals("student") ? "parent" : "student", id));
                }
                to.remove(d.full(role, user));
                return list("username", each(to, s -> obj("fulldetails", s)));
            }

            // ---- students and teachers
            case "student_details.php":
                if (!as("principal")) return list("students", null);
                return list("students", each(d.rows("students"), this::studentRow));
            case "classstudent_details.php": {
                if (!as("teacher")) return list("students", null);
                Map<String, String> t = d.teacher(user);
                return list("students", each(d.classStudents(t.get("teacherclass"), t.get("tsection")), this::studentRow));
            }
            case "teacher_details.php":
                if (!as("principal")) return list("teachers", null);
                return list("teachers", each(d.rows("teachers"), t -> {
                    Map<String, Object> o = copy(t);
                    o.put("present", d.today(t.get("teacherid")));
                    return o;
                }));
            case "updatestattn.php": {
                if (!as("principal", "teacher")) return DENIED;
                Map<String, String> s = d.student(q("studentid")), t = d.teacher(user);
                if (s == null) return "No such student: " + q("studentid");
                if (t != null && !inClass(s, t))
                    return s.get("studentname") + " is not in your class";
                return mark(s.get("studentid"), s.get("studentname"));
            }
            case "updatetcattn.php": {
                if (!as("principal")) return DENIED;
                Map<String, String> t = d.teacher(q("teacherid"));
                if (t == null) return "No such teacher: " + q("teacherid");
                return mark(t.get("teacherid"), t.get("teachername"));
            }

            // ---- salaries
            case "salary_details.php":
                if (!as("principal")) return list("salarydetails", null);
                return list("salarydetails", each(d.rows("salaries", s -> s.get("paid").isEmpty()), s -> {
                    Map<String, String> t = d.teacher(s.get("teacherid"));
                    return obj("teachername", t.get("teachername"), "teacherid", s.get("teacherid"), "salarydate", s.get("salarydate"),
                            "salarydue", s.get("amount"), "teacherimg", t.get("tpic"));
                }));
            case "tsalary_details.php":
                if (!as("teacher")) return list("salary", null);
                return list("salary", each(SchoolData.newestFirst(d.rows("salaries", s -> s.get("teacherid").equals(user)), "salarydate"),
                        s -> obj("paid", s.get("paid"), "salarydate", s.get("salarydate"),
                                "status", s.get("paid").isEmpty() ? "unpaid" : "paid", "amount", s.get("amount"))));
            case "paysalary.php": {
                if (!as("principal")) return DENIED;
                Map<String, String> t = d.teacher(q("teacherid"));
                if (t == null) return "No such teacher: " + q("teacherid");
                String what = "salary of " + t.get("teachername") + " (" + t.get("teacherid") + ") for " + q("salarydate");
                for (Map<String, String> s : d.rows("salaries", s -> s.get("teacherid").equals(q("teacherid")) && s.get("salarydate").equals(q("salarydate")))) {
                    if (!s.get("paid").isEmpty()) return "The " + what + " was already paid on " + s.get("paid");
                    s.put("paid", today.toString());
                    d.touch(s);
                    return "Paid the " + what + ": " + s.get("amount");
                }
                return "No " + what;
            }

            // ---- fees, expenses, accounts
            case "fee_details.php":
                if (!as("principal")) return list("feedetails", null);
                return list("feedetails", each(d.rows("students", s -> d.due(s.get("studentid")) > 0), s -> obj(
                        "studentname", s.get("studentname"), "studentid", s.get("studentid"), "studentclass", s.get("studentclass"),
                        "feedue", SchoolData.num(d.due(s.get("studentid"))), "studentimg", s.get("student_photo"))));
            case "fullfee_details.php":
                if (!as("principal")) return list("studentfees", null);
                return list("studentfees", feeRows(q("studentid")));
            case "studentfee_details.php":
                if (!as("student", "parent")) return list("studentfees", null);
                return list("studentfees", feeRows(user));
            case "addfee.php": {
                if (!as("principal")) return DENIED;
                List<Map<String, String>> students = d.classStudents(q("studentclass"), null);
                String bad = feeCheck();
                if (bad != null) return bad;
                if (students.isEmpty()) return "No students in class " + q("studentclass");
                for (Map<String, String> s : students) addFee(s.get("studentid"));
                return "Fee added for " + students.size() + " students of class " + q("studentclass");
            }
            case "addstudentfee.php": {
                if (!as("principal")) return DENIED;
                Map<String, String> s = d.student(q("studentid"));
                String bad = feeCheck();
                if (bad != null) return bad;
                if (s == null) return "No such student: " + q("studentid");
                addFee(s.get("studentid"));
                return "Fee added for " + s.get("studentname") + " (" + s.get("studentid") + ")";
            }
            case "paynow.php": {
                if (!as("principal")) return DENIED;
                Map<String, String> s = d.student(q("studentid"));
                double amount = SchoolData.number(q("amount"));
                if (s == null) return "No such student: " + q("studentid");
                if (!(amount > 0)) return "Enter a valid amount";
                double due = d.due(s.get("studentid"));
                if (amount > due) return "The amount is more than the fee due (" + SchoolData.num(due) + ")";
                d.add("payments", "studentid", s.get("studentid"), "date", today, "amount", SchoolData.num(amount), "remarks", q("remarks"));
                return "Received " + SchoolData.num(amount) + " from " + s.get("studentname") + " (" + s.get("studentid")
                        + "); fee due now " + SchoolData.num(due - amount);
            }
            case "addexpense.php": {
                if (!as("principal")) return DENIED;
                double amount = SchoolData.number(q("amount"));
                if (!(amount > 0)) return "Enter a valid amount";
                if (q("details").isEmpty()) return "Enter the expense details";
                d.add("expenses", "date", today, "details", q("details"), "amount", SchoolData.num(amount));
                return "Expense added: " + q("details") + ", " + SchoolData.num(amount);
            }
            case "account_details.php": {
                if (!as("principal")) return list("accounts", null);
                List<Map<String, String>> all = new ArrayList<>();
                for (Map<String, String> e : d.rows("expenses")) all.add(entry(e, e.get("date"), e.get("details"), e.get("amount")));
                for (Map<String, String> f : d.rows("payments"))
                    all.add(entry(f, f.get("date"), "Fee paid by " + d.name("student", f.get("studentid")) + " (" + f.get("studentid") + ")"
                            + (f.get("remarks").isEmpty() ? "" : ": " + f.get("remarks")), f.get("amount")));
                for (Map<String, String> s : d.rows("salaries", s -> !s.get("paid").isEmpty()))
                    all.add(entry(s, s.get("paid"), "Salary of " + d.name("teacher", s.get("teacherid")) + " (" + s.get("teacherid")
                            + ") for " + s.get("salarydate"), s.get("amount")));
                return list("accounts", each(SchoolData.newestFirst(all, "date"),
                        a -> obj("date", a.get("date"), "details", a.get("details"), "amount", a.get("amount"))));
            }

            // ---- exams and results
            case "exam_details.php":
                if (!as("principal")) return list("exams", null);
                return list("exams", each(d.rows("exams"), this::copy));
            case "exam_info.php":
                if (!as("student", "parent")) return list("exams", null);
                return list("exams", each(d.rows("exams", e -> e.get("examclass").equals(d.student(user).get("studentclass"))), this::copy));
            case "exam_detailstc.php":
                if (!as("teacher")) return list("exams", null);
                return list("exams", each(d.rows("exams", e -> e.get("examclass").equals(d.teacher(user).get("teacherclass"))), this::copy));
            case "pstudentexam_info.php":
                if (!as("principal")) return list("exams", null);
                return list("exams", examsWithResults(null));
            case "studentexam_info.php":
                if (!as("student", "parent")) return list("exams", null);
                return list("exams", examsWithResults(user));
            case "pstudent_result.php":
            case "pexamtotal_marks.php": {
                String sid = q("studentid");
                boolean ok = as("principal") && d.student(sid) != null || as("student", "parent") && sid.equals(user);
                if (name.startsWith("pexam")) return ok ? totals(q("examname"), sid) : obj();
                if (!ok) return list("examresults", null);
                Map<String, Object> tot = totals(q("examname"), sid);
                tot.remove("studentphoto");
                return list("examresults", each(marks(q("examname"), sid), m -> {
                    Map<String, Object> o = resultRow(m);
                    o.putAll(tot);
                    return o;
                }));
            }
            case "pclass_result.php": {
                if (!as("principal")) return list("examresults", null);
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, String> s : d.classStudents(q("studentclass"), null)) {
                    List<Map<String, String>> ms = marks(q("examname"), s.get("studentid"));
                    if (ms.isEmpty()) continue;
                    Map<String, Object> tot = totals(q("examname"), s.get("studentid"));
                    List<String> subjects = new ArrayList<>();
                    for (Map<String, String> m : ms) subjects.add(m.get("subject"));
                    rows.add(obj("examname", q("examname"), "subject", String.join(", ", subjects), "studentclass", s.get("studentclass"),
                            "studentid", s.get("studentid"), "studentname", s.get("studentname"), "maxmarks", tot.get("maxscoretotal"),
                            "scoredmarks", tot.get("scoredmarkstotal"), "maxscoretotal", tot.get("maxscoretotal"),
                            "scoredmarkstotal", tot.get("scoredmarkstotal"), "percentage", tot.get("percentage")));
                }
                return list("examresults", rows);
            }
            case "student_resulttc.php": {
                if (!as("teacher")) return list("examresults", null);
                Map<String, String> t = d.teacher(user);
                List<Map<String, String>> ms = d.rows("marks", m -> {
                    return inClass(d.student(m.get("studentid")), t);
                });
                Collections.reverse(ms);
                return list("examresults", each(ms, this::resultRow));
            }
            case "addresult.php": {
                if (!as("teacher")) return DENIED;
                Map<String, String> s = d.student(q("student_id")), t = d.teacher(user);
                double max = SchoolData.number(q("maxmarks")), scored = SchoolData.number(q("scoredmarks"));
                if (s == null) return "No such student: " + q("student_id");
                if (!inClass(s, t))
                    return s.get("studentname") + " is not in your class";
                if (d.rows("exams", e -> e.get("examname").equals(q("examname")) && e.get("examsubject").equals(q("subject"))
                        && e.get("examclass").equals(s.get("studentclass"))).isEmpty())
                    return "No " + q("examname") + " exam in " + q("subject") + " for class " + s.get("studentclass");
                if (!(max > 0) || !(scored >= 0) || scored > max) return "Enter the marks: scored marks from 0 to the maximum marks";
                d.rows("marks").removeIf(m -> m.get("examname").equals(q("examname")) && m.get("subject").equals(q("subject"))
                        && m.get("studentid").equals(s.get("studentid")));
                d.add("marks", "examname", q("examname"), "subject", q("subject"), "studentid", s.get("studentid"),
                        "maxmarks", SchoolData.num(max), "scoredmarks", SchoolData.num(scored));
                return "Result added successfully!";
            }

            // ---- diary and timetable
            case "diary_taskstc.php":
                if (!as("teacher")) return list("diarytasks", null);
                return list("diarytasks", each(SchoolData.newestFirst(d.rows("diary", r -> r.get("teacherid").equals(user)), "date"),
                        r -> diaryRow(r, r.get("studentid").isEmpty() ? "all " + r.get("studentclass") + r.get("section") : r.get("studentid"))));
            case "diary_tasks.php": {
                if (!as("student", "parent")) return list("diarytasks", null);
                Map<String, String> s = d.student(user);
                return list("diarytasks", each(SchoolData.newestFirst(d.rows("diary", r -> r.get("studentid").equals(user)
                        || r.get("studentid").isEmpty() && r.get("studentclass").equals(s.get("studentclass"))
                        && r.get("section").equals(s.get("section"))), "date"), r -> diaryRow(r, user)));
            }
            case "adddiary.php": {
                if (!as("teacher")) return DENIED;
                if (q("diarytask").isEmpty()) return "Write the diary task";
                if (d.classStudents(q("studentclass"), q("section")).isEmpty())
                    return "No students in class " + q("studentclass") + " section " + q("section");
                d.add("diary", "date", today, "teacherid", user, "studentclass", q("studentclass"), "section", q("section"),
                        "studentid", "", "diarytask", q("diarytask"));
                return "Diary task added for class " + q("studentclass") + " section " + q("section");
            }
            case "addstudentdiary.php": {
                if (!as("teacher")) return DENIED;
                Map<String, String> s = d.student(q("studentid"));
                if (q("diarytask").isEmpty()) return "Write the diary task";
                if (s == null) return "No such student: " + q("studentid");
                d.add("diary", "date", today, "teacherid", user, "studentclass", s.get("studentclass"), "section", s.get("section"),
                        "studentid", s.get("studentid"), "diarytask", q("diarytask"));
                return "Diary task added for " + s.get("studentname") + " (" + s.get("studentid") + ")";
            }
            case "timetable_details.php":
                if (!as("principal")) return list("timetable", null);
                return list("timetable", each(d.rows("timetable"), this::timetableRow));
            case "ptimetable_details.php": {
                if (!as("student", "parent")) return list("timetable", null);
                Map<String, String> s = d.student(user);
                return list("timetable", each(d.rows("timetable", r -> r.get("studentclass").equals(s.get("studentclass"))
                        && r.get("section").equals(s.get("section"))), this::timetableRow));
            }
            case "ttimetable_details.php":
                if (!as("teacher")) return list("timetable", null);
                return list("timetable", each(d.rows("timetable", r -> r.get("teacherid").equals(user)), this::timetableRow));

            // ---- mail
            case "principal_email.php": return box("principal", "to", "principal");
            case "teacher_email.php": return box("teacher", "to", "teacher");
            case "student_email.php": return box("student", "to", "student", "parent");
            case "parent_email.php": return box("parent", "to", "student", "parent");
            case "principal_sentemail.php": return box("principal", "from", "principal");
            case "teacher_sentemail.php": return box("teacher", "from", "teacher");
            case "student_sentemail.php": return box("student", "from", "student", "parent");
            case "parent_sentemail.php": return box("parent", "from", "student", "parent");
            case "sendemail.php": return send("principal");
            case "sendemailteacher.php": return send("teacher");
            case "sendemailparent.php": return send("student", "parent");
            case "sendreadstatus.php": {
                String from = q("sender_id").split("\\s+")[0];
                int n = 0;
                for (Map<String, String> m : d.rows("mails"))
                    if (m.get("from_id").equals(from) && m.get("to_id").equals(q("receiver_id")) && m.get("subject").equals(q("subject"))
                            && m.get("servertime").equals(q("time"))) {
                        m.put("readstatus", "read");
                        n++;
                    }
                return n > 0 ? "Marked as read" : "No such mail";
            }

            // ---- buses
            case "bus_details.php":
                if (!as("principal")) return list("buses", null);
                return list("buses", each(d.rows("buses"), b -> {
                    Map<String, Object> o = copy(b);
                    o.remove("latitude");
                    o.remove("longitude");
                    return o;
                }));
            case "getlocation.php": {
                Map<String, String> b = bus();
                if (!as("principal") || b == null) return obj();
                return obj("latitude", b.get("latitude"), "longitude", b.get("longitude"), "busnum", b.get("busnum"));
            }
            case "sendlocation.php": {
                if (!as("principal")) return DENIED;
                Map<String, String> b = bus();
                if (b == null) return "No such bus: " + q("busid");
                if (Double.isNaN(SchoolData.number(q("latitude"))) || Double.isNaN(SchoolData.number(q("longitude"))))
                    return "Invalid position";
                b.put("latitude", q("latitude"));
                b.put("longitude", q("longitude"));
                return "Location of bus " + b.get("busnum") + " set to " + q("latitude") + ", " + q("longitude");
            }

            // ---- pages
            case "gallery.php": return gallery("principal");
            case "pgallery.php": return gallery("student", "parent");
            case "tgallery.php": return gallery("teacher");
            case "stattn.php": return attendancePage("student", "parent");
            case "tcattn.php": return attendancePage("teacher");
            default: return null;
        }
    }

    // ---------------------------------------------------------------- helpers of the scripts

    private String login(Map<String, String> account, String who) {
        if (user.isEmpty() || role.isEmpty()) return "Enter your id and password";
        if (account == null) return "No such " + who + ": " + user;
        return account.get("password").equals(role) ? "success" : "Wrong password";
    }

    // the notices for that audience and for all, newest first
    private String notices(String audience) {
        List<String> out = new ArrayList<>();
        for (Map<String, String> n : SchoolData.newestFirst(d.rows("notices", n -> n.get("for").equals("all") || n.get("for").equals(audience)), "date"))
            out.add(n.get("notice"));
        return String.join("  |  ", out);
    }

    // a teacher's or student's dashboard: the class today and the person's own attendance
    private Map<String, Object> dashboard(String id, List<Map<String, String>> cls, String audience) {
        LocalDate today = LocalDate.now();
        int[] m = d.count(id, today.withDayOfMonth(1)), y = d.count(id, today.withDayOfYear(1));
        String mark = d.today(id);
        return obj("notification", notices(audience),
                "presentstudents", d.countToday(cls, "studentid", "present"), "absentstudents", d.countToday(cls, "studentid", "absent"),
                "todayattn", mark.isEmpty() ? "not marked" : mark,
                "monthworkingdays", m[0], "monthattendance", m[1], "absentdaysmonth", m[2],
                "yearworkingdays", y[0], "yearattendance", y[1], "absentdaysyear", y[2]);
    }

    private static boolean inClass(Map<String, String> s, Map<String, String> t) {
        return s.get("studentclass").equals(t.get("teacherclass")) && s.get("section").equals(t.get("tsection"));
    }

    private String mark(String id, String who) {
        String status = q("status");
        if (!status.equals("present") && !status.equals("absent")) return "The status must be present or absent";
        d.marks(id).put(LocalDate.now(), status);
        return who + " (" + id + ") marked " + status + " for " + LocalDate.now();
    }

    private Map<String, Object> studentRow(Map<String, String> s) {
        Map<String, Object> o = copy(s);
        o.put("present", d.today(s.get("studentid")));
        return o;
    }

    // a student's fees as the app shows them: feeamount what is still due on the fee, as a money column gives it
    // ("0.00" once paid, when the app shows feepaid instead)
    private List<Map<String, Object>> feeRows(String sid) {
        Map<String, String> s = d.student(sid);
        if (s == null) return List.of();
        return each(d.fees(sid), f -> obj("studentname", s.get("studentname"), "studentid", sid, "studentclass", s.get("studentclass"),
                "date", f.get("date"), "feedetails", f.get("feedetails"),
                "feeamount", String.format(Locale.ROOT, "%.2f", SchoolData.number(f.get("feeamount")) - SchoolData.number(f.get("feepaid"))),
                "feepaid", "Paid " + f.get("feepaid"),
                "deadline", f.get("deadline"), "studentimg", s.get("student_photo")));
    }

    private String feeCheck() {
        if (!(SchoolData.number(q("feeamount")) > 0)) return "Enter a valid fee amount";
        if (q("feedetails").isEmpty()) return "Enter the fee details";
        return null;
    }

    private void addFee(String sid) {
        d.add("fees", "studentid", sid, "date", LocalDate.now(), "feedetails", q("feedetails"),
                "feeamount", SchoolData.num(SchoolData.number(q("feeamount"))), "deadline", q("deadline"));
    }

    private static Map<String, String> entry(Map<String, String> from, String date, String details, String amount) {
        Map<String, String> e = new LinkedHashMap<>();
        e.put("date", date);
        e.put("details", details);
        e.put("amount", amount);
        e.put("_seq", from.get("_seq"));
        return e;
    }

    private List<Map<String, String>> marks(String exam, String sid) {
        return d.rows("marks", m -> m.get("examname").equals(exam) && m.get("studentid").equals(sid));
    }

    private Map<String, Object> resultRow(Map<String, String> m) {
        Map<String, String> s = d.student(m.get("studentid"));
        return obj("examname", m.get("examname"), "subject", m.get("subject"), "studentclass", s.get("studentclass"),
                "studentid", s.get("studentid"), "studentname", s.get("studentname"), "maxmarks", m.get("maxmarks"),
                "scoredmarks", m.get("scoredmarks"));
    }

    private Map<String, Object> totals(String exam, String sid) {
        double max = 0, scored = 0;
        for (Map<String, String> m : marks(exam, sid)) {
            max += SchoolData.number(m.get("maxmarks"));
            scored += SchoolData.number(m.get("scoredmarks"));
        }
        Map<String, String> s = d.student(sid);
        return obj("maxscoretotal", SchoolData.num(max), "scoredmarkstotal", SchoolData.num(scored),
                "percentage", SchoolData.num(max == 0 ? 0 : Math.round(scored * 10000 / max) / 100.0),
                "studentphoto", s == null ? "" : s.get("student_photo"));
    }

    // one row per exam and class that has results (of that student, or of anyone): the subjects with results joined
    private List<Map<String, Object>> examsWithResults(String sid) {
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        for (Map<String, String> e : d.rows("exams")) {
            boolean has = !d.rows("marks", m -> m.get("examname").equals(e.get("examname")) && m.get("subject").equals(e.get("examsubject"))
                    && (sid == null || m.get("studentid").equals(sid))
                    && d.student(m.get("studentid")).get("studentclass").equals(e.get("examclass"))).isEmpty();
            if (sid != null && !e.get("examclass").equals(d.student(sid).get("studentclass")) || !has) continue;
            Map<String, Object> g = groups.get(e.get("examname") + "|" + e.get("examclass"));
            if (g == null) groups.put(e.get("examname") + "|" + e.get("examclass"), copy(e));
            else g.put("examsubject", g.get("examsubject") + ", " + e.get("examsubject"));
        }
        return new ArrayList<>(groups.values());
    }

    private Map<String, Object> diaryRow(Map<String, String> r, String shownId) {
        Map<String, String> t = d.teacher(r.get("teacherid"));
        String task = r.get("diarytask");
        return obj("studentid", shownId, "studentclass", r.get("studentclass"), "diarydate", r.get("date"),
                "diarytask", task.length() > 40 ? task.substring(0, 37) + "..." : task, "diarytaskfull", task,
                "subject", t.get("subject"), "teacher_id", r.get("teacherid"), "teacher_name", t.get("teachername"));
    }

    private Map<String, Object> timetableRow(Map<String, String> r) {
        return obj("timestamp", r.get("timestamp"), "subject", r.get("subject"), "teachername", d.name("teacher", r.get("teacherid")),
                "studentclass", r.get("studentclass"), "section", r.get("section"));
    }

    // an inbox ("to") or sent box ("from") of boxRole's user_name
    private Object box(String boxRole, String dir, String... callers) {
        if (!as(callers)) return list("emails", null);
        List<Map<String, String>> mails = d.rows("mails", m -> m.get(dir + "_role").equals(boxRole) && m.get(dir + "_id").equals(user));
        return list("emails", each(SchoolData.newestFirst(mails, "servertime"), m -> {
            String subject = m.get("subject"), message = m.get("message");
            return obj("from", d.name(m.get("from_role"), m.get("from_id")),
                    "subject", subject.length() > 25 ? subject.substring(0, 22) + "..." : subject,
                    "time", m.get("servertime").substring(0, Math.min(16, m.get("servertime").length())),
                    "message", message.length() > 40 ? message.substring(0, 37) + "..." : message,
                    "fullfrom", d.full(m.get("from_role"), m.get("from_id")), "fullhead", subject, "fullmessage", message,
                    "attachment", m.get("attachment"), "readstatus", m.get("readstatus"), "toid", m.get("to_id"),
                    "servertime", m.get("servertime"), "newto", d.full(m.get("to_role"), m.get("to_id")));
        }));
    }

    // sender: the last word of sender_id is the id, the first word the role when it is one the script sends for;
    // receiver: the first word of receiver_id is the id, "(role)" at its end the role (else the first account of that id)
    private String send(String... senderRoles) {
        String[] from = q("sender_id").split("\\s+");
        String fromId = from[from.length - 1].isEmpty() ? q("userId") : from[from.length - 1];
        String fromRole = Arrays.asList(senderRoles).contains(from[0]) ? from[0] : senderRoles[0];
        if (d.account(fromRole, fromId) == null) return "No such sender: " + q("sender_id");
        String to = q("receiver_id"), toId = to.split("\\s+")[0], toRole = null;
        Matcher m = Pattern.compile("\\((\\w+)\\)$").matcher(to);
        if (m.find()) toRole = m.group(1);
        else for (String r : ROLES) if (d.account(r, toId) != null) { toRole = r; break; }
        if (toRole == null || d.account(toRole, toId) == null) return "No such receiver: " + to;
        if (q("subject").isEmpty() && q("message").isEmpty()) return "Write a subject or a message";
        d.add("mails", "servertime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")),
                "from_role", fromRole, "from_id", fromId, "to_role", toRole, "to_id", toId, "subject", q("subject"),
                "message", q("message"), "attachment", "", "readstatus", "unread");
        return "Email Sent!";
    }

    private Map<String, String> bus() {
        for (Map<String, String> b : d.rows("buses"))
            if (b.get("busid").equals(q("busid")) || q("busid").isEmpty() && b.get("busnum").equals(q("busnum"))) return b;
        return null;
    }

    private Html gallery(String... callers) {
        if (!as(callers)) return page("Gallery", "<p>" + DENIED + "</p>");
        StringBuilder b = new StringBuilder();
        for (Map<String, String> g : d.rows("gallery"))
            b.append("<figure><img src=\"").append(url()).append("images/docs/").append(esc(g.get("photo")))
                    .append("\" width=\"300\" alt=\"").append(esc(g.get("title"))).append("\"><figcaption>")
                    .append(esc(g.get("title"))).append("</figcaption></figure>\n");
        return page("School gallery", b.toString());
    }

    // this month's days of user_name: present, absent, or "-" when not marked
    private Html attendancePage(String... callers) {
        if (!as(callers)) return page("Attendance", "<p>" + DENIED + "</p>");
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        String title = "Attendance of " + d.name(role.equals("teacher") ? "teacher" : "student", user) + " (" + user + "), "
                + first.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + first.getYear();
        int[] c = d.count(user, first);
        StringBuilder b = new StringBuilder("<p>Present: " + c[1] + ", absent: " + c[2] + "</p>\n<table border=\"1\">\n"
                + "<tr><th>Date</th><th>Day</th><th>Attendance</th></tr>\n");
        for (LocalDate day = first; day.getMonth() == first.getMonth(); day = day.plusDays(1)) {
            String mark = d.marks(user).getOrDefault(day, "-");
            b.append("<tr><td>").append(day).append("</td><td>").append(day.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH))
                    .append("</td><td>").append(mark).append("</td></tr>\n");
        }
        return page(title, b.append("</table>").toString());
    }

    private Html parentLoginHelp() {
        Map<String, String> pr = d.rows("principals").get(0);
        return page("Parent login", "<p>Parents log in with the mobile number registered with the school, the child's student id"
                + " and the password the school gave them.</p>\n<p>To get or reset the password, contact the school office: "
                + esc(pr.get("name")) + " (" + esc(pr.get("role")) + "), phone " + esc(pr.get("contact")) + ", email "
                + esc(pr.get("email")) + ".</p>");
    }

    private static Html page(String title, String body) {
        return new Html("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>\n<h2>"
                + esc(title) + "</h2>\n" + body + "\n</body></html>\n");
    }

    // the placeholder image for a photo named in those table/field pairs
    private byte[] image(String path, String... tableFields) {
        String file = path.substring(path.lastIndexOf('/') + 1);
        for (int i = 0; i < tableFields.length; i += 2)
            if (d.find(tableFields[i], tableFields[i + 1], file) != null) return png;
        return null;
    }

    // an attachment named in a mail: a small text file made from that mail
    private String attachment(String file) {
        for (Map<String, String> m : d.rows("mails"))
            if (!file.isEmpty() && m.get("attachment").equals(file))
                return "Attachment: " + file + "\nFrom: " + d.full(m.get("from_role"), m.get("from_id")) + "\nTo: "
                        + d.full(m.get("to_role"), m.get("to_id")) + "\nSubject: " + m.get("subject") + "\n\n" + m.get("message") + "\n";
        return null;
    }

    // ---------------------------------------------------------------- JSON

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1] == null ? "" : String.valueOf(kv[i + 1]));
        return o;
    }

    private static Map<String, Object> list(String key, List<?> rows) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put(key, rows == null ? List.of() : rows);
        return o;
    }

    private static <T> List<Map<String, Object>> each(Collection<T> items, Function<T, Map<String, Object>> f) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (T t : items) out.add(f.apply(t));
        return out;
    }

    // a data row without the password and the row order
    private Map<String, Object> copy(Map<String, String> row) {
        Map<String, Object> o = new LinkedHashMap<>(row);
        o.remove("password");
        o.remove("_seq");
        return o;
    }

    static String json(Object o) {
        if (o instanceof Map) {
            StringJoiner j = new StringJoiner(",", "{", "}");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) j.add(json(e.getKey()) + ":" + json(e.getValue()));
            return j.toString();
        }
        if (o instanceof List) {
            StringJoiner j = new StringJoiner(",", "[", "]");
            for (Object e : (List<?>) o) j.add(json(e));
            return j.toString();
        }
        StringBuilder b = new StringBuilder("\"");
        for (char c : String.valueOf(o).toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
