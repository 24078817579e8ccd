package com.elneria.v2.arithmetic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.elneria.model.login.RoleEntity;
import com.elneria.model.login.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FatModelCaculateTest {

    /** one weighing of a made-up man (175 cm, 30 years, first weighing) by the user's fat algorithm */
    private static float[] weigh(FatModelCaculate model, int algorithm, float weight, int impedance) {
        UserEntity user = new UserEntity();
        user.setFatAlgorithmType(algorithm);
        RoleEntity role = new RoleEntity();
        role.setRole_id(3);
        role.setSex(1);
        role.setHeight(175);
        role.setAge(30);
        role.setCat(-1);
        return model.caculateBasicDataByUser(user, role, weight, 0, impedance, 0, 0, 0);
    }

    /**
     * A weighing, by the old algorithm (ReportDirect alone) and by the new one (the native fat
     * model, then ReportDirect), gives the body-fat share, BMI and the other indexes; more impedance
     * at equal weight means more fat and less muscle, water and BMR, more weight a higher BMI.
     */
    @Test
    public void aWeighingGivesBodyIndexesThatMoveWithImpedanceAndWeight() {
        for (int algorithm : new int[]{0, 1}) {
            FatModelCaculate model = new FatModelCaculate();
            float[] r = weigh(model, algorithm, 70, 500);
            assertEquals(algorithm, model.getFat_algorithm_type());
            assertEquals(70, r[0], 0.01);
            assertEquals(22.9, r[7], 0.05);
            assertTrue(r[1] > 10 && r[1] < 30);
            assertTrue(r[2] > 50 && r[3] > 2 && r[4] > 40 && r[5] > 1000 && r[6] > 10 && r[8] >= 1);
            float[] more = weigh(new FatModelCaculate(), algorithm, 70, 600);
            assertTrue(more[1] > r[1] && more[2] < r[2] && more[4] < r[4] && more[5] < r[5]);
            assertTrue(weigh(new FatModelCaculate(), algorithm, 80, 500)[7] > r[7]);
        }
    }
}
