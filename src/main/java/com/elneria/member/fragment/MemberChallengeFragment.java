package com.elneria.member.fragment;

import androidx.fragment.app.Fragment;

/**
 * The tab 挑战 (challenge) of MemberExerciseActivity; the code holds no content for it, so the page is empty.
 */
public class MemberChallengeFragment extends Fragment {
}
