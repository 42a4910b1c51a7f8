package com.calsatro.xgnyyqsb.diandu;

import java.util.ArrayList;
import java.util.Collection;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class TmpRepeatReviewR2Test extends DianduMainActivityTest {
    public TmpRepeatReviewR2Test(int i) {}

    @ParameterizedRobolectricTestRunner.Parameters
    public static Collection<Object[]> data() {
        ArrayList<Object[]> l = new ArrayList<>();
        for (int i = 0; i < 15; i++) l.add(new Object[]{i});
        return l;
    }
}
