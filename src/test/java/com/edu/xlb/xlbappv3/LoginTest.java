package com.edu.xlb.xlbappv3;

import com.edu.xlb.xlbappv3.acitivity.MainActivity;
import com.edu.xlb.xlbappv3.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void teacherSignsInToMainScreen() throws Exception {
        MainActivity main = AppTestSupport.signIn("13800000002", "123456");
        assertEquals(1, PreferenceUtils.getPrefInt(main, "ROLE", -1));
    }
}
