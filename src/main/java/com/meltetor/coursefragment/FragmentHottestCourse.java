/*
 * Reuses FragmentZoneCourse, only pointing its url field at the hottest courses address.
 */
package com.meltetor.coursefragment;

import com.meltetor.constants.UrlConstants;

/**
 * 课程首页－最热
 */
public class FragmentHottestCourse extends FragmentZoneCourse {

    public FragmentHottestCourse() {
        url = UrlConstants.URL_COURSE_HOTTEST;
    }
}
