/*
 * Models a response whose data part summarizes today's tasks: two integral totals, a title tip and
 * two task lists. The fields list and list_new both hold ListBean entries, so every entry carries
 * the same fields and the same code can render either list; nothing here merges the lists or
 * checks whether an entry appears in both. A ListBean describes one task with ids, up to three
 * introduction texts, two button texts, a picture, a limit, a count and two progress flags. Every
 * accessor reads or writes its field directly, so each value is exactly what was set.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.util.List;

public class GetIntegralTodayTaskEntityWrapper extends EntityWrapper {

    private GetIntegralTodayTaskEntity data;

    public GetIntegralTodayTaskEntity getData() {
        return data;
    }

    public void setData(GetIntegralTodayTaskEntity data) {
        this.data = data;
    }

    public static class GetIntegralTodayTaskEntity {
        /**
         * total_integral and receive_integral are separate ints. Nothing here keeps one no larger
         * than the other or derives either from the task lists, so a progress figure such as 30
         * received out of 100 total is worked out by the caller.
         */
        private int total_integral;
        private int receive_integral;
        /**
         * Either list may be null when it was not set, so check before iterating.
         */
        private List<ListBean> list;
        /**
         * list_new is independent of list: setting one leaves the other untouched. Both getters
         * return the stored reference itself, so edits made to a returned list change this entity.
         */
        private List<ListBean> list_new;
        private String integral_title_tips;

        public int getReceive_integral() {
            return receive_integral;
        }

        public void setReceive_integral(int receive_integral) {
            this.receive_integral = receive_integral;
        }

        public int getTotal_integral() {
            return total_integral;
        }

        public void setTotal_integral(int total_integral) {
            this.total_integral = total_integral;
        }

        public String getIntegral_title_tips() {
            return integral_title_tips;
        }

        public void setIntegral_title_tips(String integral_title_tips) {
            this.integral_title_tips = integral_title_tips;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public List<ListBean> getList_new() {
            return list_new;
        }

        public void setList_new(List<ListBean> list_new) {
            this.list_new = list_new;
        }

        /**
         * ListBean is static, so entries can be created without an enclosing
         * GetIntegralTodayTaskEntity instance.
         */
        public static class ListBean {

            private int id;
            private String task_name;
            /**
             * Each task has three separate integer fields, integral_task_type, task_type and
             * task_switch; each is stored independently and none is derived from another.
             */
            private int integral_task_type;
            /**
             * sort_id is only stored. The lists are not sorted by it here, so any ordering must be
             * applied by the caller.
             */
            private int sort_id;
            private String title;
            private String introduce;
            /**
             * introduce, introduce_two and introduce_three are three separate strings, and any of
             * them can be null, so display code must check each one.
             */
            private String introduce_two;
            private String introduce_three;
            /**
             * button_title and button_title_two are independent texts. Nothing here picks one over
             * the other, so the caller decides which label to show.
             */
            private String button_title;
            private int task_switch;
            private String create_time;
            private String update_time;
            private String button_title_two;
            private String pic;
            /**
             * task_limit and integral_num are plain ints with no range check, so zero or negative
             * values pass through unchanged.
             */
            private int task_limit;
            private int task_type;
            private int integral_num;
            /**
             * has_share and has_finish are ints, not booleans, so a task sent without them reads 0
             * for both, the same as an explicit 0.
             */
            private int has_share;
            private int has_finish;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTask_name() {
                return task_name;
            }

            public void setTask_name(String task_name) {
                this.task_name = task_name;
            }

            public int getIntegral_task_type() {
                return integral_task_type;
            }

            public void setIntegral_task_type(int integral_task_type) {
                this.integral_task_type = integral_task_type;
            }

            public int getSort_id() {
                return sort_id;
            }

            public void setSort_id(int sort_id) {
                this.sort_id = sort_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getIntroduce() {
                return introduce;
            }

            public void setIntroduce(String introduce) {
                this.introduce = introduce;
            }

            public String getIntroduce_two() {
                return introduce_two;
            }

            public void setIntroduce_two(String introduce_two) {
                this.introduce_two = introduce_two;
            }

            public String getIntroduce_three() {
                return introduce_three;
            }

            public void setIntroduce_three(String introduce_three) {
                this.introduce_three = introduce_three;
            }

            public String getButton_title_two() {
                return button_title_two;
            }

            public void setButton_title_two(String button_title_two) {
                this.button_title_two = button_title_two;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public int getTask_limit() {
                return task_limit;
            }

            public void setTask_limit(int task_limit) {
                this.task_limit = task_limit;
            }

            public int getTask_type() {
                return task_type;
            }

            public void setTask_type(int task_type) {
                this.task_type = task_type;
            }

            public int getIntegral_num() {
                return integral_num;
            }

            public void setIntegral_num(int integral_num) {
                this.integral_num = integral_num;
            }

            public String getButton_title() {
                return button_title;
            }

            public void setButton_title(String button_title) {
                this.button_title = button_title;
            }

            public int getTask_switch() {
                return task_switch;
            }

            public void setTask_switch(int task_switch) {
                this.task_switch = task_switch;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getUpdate_time() {
                return update_time;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }

            public int getHas_share() {
                return has_share;
            }

            public void setHas_share(int has_share) {
                this.has_share = has_share;
            }

            public int getHas_finish() {
                return has_finish;
            }

            public void setHas_finish(int has_finish) {
                this.has_finish = has_finish;
            }
        }
    }
}
