package com.elneria.member.fragment;

import androidx.fragment.app.Fragment;

/**
 * The tab 自由训练 (free training) of MemberExerciseActivity; the code holds no content for it, so the page is empty.
 */
public class FreeExerciseFragment extends Fragment {
}
