// The stand-in for the school's web server (stubs/server): its data, read from stubs/server/school.txt and kept
// in memory; the scripts in SchoolServer read and change it.
package com.mivatia.schoolpts.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SchoolData {
    final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<>();
    final Map<String, TreeMap<LocalDate, String>> attendance = new HashMap<>(); // id -> date -> present/absent
    private int seq;

    SchoolData(File file) throws IOException {
        List<Map<String, String>> table = null;
        String[] head = null;
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            if (line.startsWith("[")) {
                table = new ArrayList<>();
                tables.put(line.substring(1, line.indexOf(']')), table);
                head = null;
                continue;
            }
            String[] f = line.split("\\|", -1);
            if (head == null) { head = f; continue; }
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < head.length; i++) row.put(head[i].trim(), i < f.length ? dates(f[i].trim()) : "");
            add(table, row);
        }
        for (Map<String, String> r : rows("attendance")) {
            LocalDate d = LocalDate.now();
            for (char c : r.get("marks").toCharArray()) {
                d = previousSchoolDay(d);
                marks(r.get("id")).put(d, c == 'A' ? "absent" : "present");
            }
        }
    }

    // "today", "today-40", "today+3" -> a date counted from the server's date
    static String dates(String v) {
        Matcher m = Pattern.compile("today([+-]\\d+)?").matcher(v);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, LocalDate.now().plusDays(m.group(1) == null ? 0 : Long.parseLong(m.group(1))).toString());
        return m.appendTail(sb).toString();
    }

    static LocalDate previousSchoolDay(LocalDate d) {
        do d = d.minusDays(1); while (d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY);
        return d;
    }

    List<Map<String, String>> rows(String table) { return tables.computeIfAbsent(table, k -> new ArrayList<>()); }

    List<Map<String, String>> rows(String table, Predicate<Map<String, String>> keep) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : rows(table)) if (keep.test(r)) out.add(r);
        return out;
    }

    Map<String, String> find(String table, String field, String value) {
        for (Map<String, String> r : rows(table)) if (r.get(field).equals(value)) return r;
        return null;
    }

    // a new row; "_seq" keeps the order rows were made in (newest-first lists break ties with it)
    Map<String, String> add(String table, Object... kv) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) row.put((String) kv[i], String.valueOf(kv[i + 1]));
        return add(rows(table), row);
    }

    private Map<String, String> add(List<Map<String, String>> table, Map<String, String> row) {
        table.add(touch(row));
        return row;
    }

    // the row was changed now: it sorts as the newest
    Map<String, String> touch(Map<String, String> row) {
        row.put("_seq", String.valueOf(seq++));
        return row;
    }

    // newest first by the given date field, later-made rows first on the same date
    static List<Map<String, String>> newestFirst(List<Map<String, String>> rows, String dateField) {
        List<Map<String, String>> out = new ArrayList<>(rows);
        out.sort(Comparator.comparing((Map<String, String> r) -> r.get(dateField))
                .thenComparing(r -> Integer.parseInt(r.get("_seq"))).reversed());
        return out;
    }

    // ---- accounts: a student id is an account of the student and of the parent
    Map<String, String> principal(String id) { return find("principals", "id", id); }
    Map<String, String> teacher(String id) { return find("teachers", "teacherid", id); }
    Map<String, String> student(String id) { return find("students", "studentid", id); }
    Map<String, String> parent(String id) { return student(id) == null ? null : find("parents", "studentid", id); }

    Map<String, String> account(String role, String id) {
        switch (role) {
            case "principal": return principal(id);
            case "teacher": return teacher(id);
            case "student": return student(id);
            case "parent": return parent(id);
            default: return null;
        }
    }

    String name(String role, String id) {
        Map<String, String> a = account(role, id);
        if (a == null) return id;
        return a.getOrDefault("name", a.getOrDefault("teachername", a.getOrDefault("studentname", a.get("parentname"))));
    }

    // "<id> - <name> (<role>)": how a person is shown in recipient lists and mails
    String full(String role, String id) { return id + " - " + name(role, id) + " (" + role + ")"; }

    List<Map<String, String>> classStudents(String cls, String section) {
        return rows("students", s -> s.get("studentclass").equals(cls) && (section == null || s.get("section").equals(section)));
    }

    // ---- attendance
    TreeMap<LocalDate, String> marks(String id) { return attendance.computeIfAbsent(id, k -> new TreeMap<>()); }

    String today(String id) { return marks(id).getOrDefault(LocalDate.now(), ""); }

    int countToday(List<Map<String, String>> people, String idField, String mark) {
        int n = 0;
        for (Map<String, String> p : people) if (today(p.get(idField)).equals(mark)) n++;
        return n;
    }

    // [marked days, present, absent] from the given date to today
    int[] count(String id, LocalDate from) {
        int[] c = new int[3];
        for (String m : marks(id).subMap(from, true, LocalDate.now(), true).values()) {
            c[0]++;
            c[m.equals("present") ? 1 : 2]++;
        }
        return c;
    }

    // ---- fees: payments are spread over the student's fees, oldest first
    List<Map<String, String>> fees(String studentId) {
        double paid = 0;
        for (Map<String, String> p : rows("payments", p -> p.get("studentid").equals(studentId))) paid += number(p.get("amount"));
        List<Map<String, String>> out = new ArrayList<>();
        List<Map<String, String>> fees = newestFirst(rows("fees", f -> f.get("studentid").equals(studentId)), "date");
        Collections.reverse(fees);
        for (Map<String, String> f : fees) {
            Map<String, String> r = new LinkedHashMap<>(f);
            double amount = number(f.get("feeamount")), part = Math.min(amount, paid);
            paid -= part;
            r.put("feepaid", num(part));
            out.add(r);
        }
        Collections.reverse(out);
        return out;
    }

    double due(String studentId) {
        double due = 0;
        for (Map<String, String> f : fees(studentId)) due += number(f.get("feeamount")) - number(f.get("feepaid"));
        return due;
    }

    static double number(String s) {
        try { return Double.parseDouble(s.trim()); } catch (RuntimeException e) { return Double.NaN; }
    }

    static String num(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format(Locale.ROOT, "%.2f", v);
    }
}
