package com.elneria.member.fragment;

import androidx.fragment.app.Fragment;

/**
 * The tab 今日推荐运动 (today's recommended exercise) of MemberExerciseActivity; the code holds no content for it, so the page is empty.
 */
public class TodayRecommendFragment extends Fragment {
}
