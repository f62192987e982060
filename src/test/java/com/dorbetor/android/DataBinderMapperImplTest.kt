package com.dorbetor.android

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DataBinderMapperImplTest {
    @Test
    fun rejectsViewsAndTagsThatAreNotTheDialogs() {
        val mapper = DataBinderMapperImpl()
        val view = View(Host.application)
        val layout = R.layout.dialog_enter_device_name

        assertEquals("view must have a tag",
            assertThrows(RuntimeException::class.java) { mapper.getDataBinder(null, view, layout) }.message)
        view.tag = "layout/activity_wizard_0"
        assertThrows(IllegalArgumentException::class.java) { mapper.getDataBinder(null, view, layout) }
        assertNull(mapper.getDataBinder(null, view, R.layout.activity_wizard))
        assertEquals(0, mapper.getLayoutId("layout/activity_wizard_0"))
        assertEquals(layout, mapper.getLayoutId("layout/dialog_enter_device_name_0"))
    }
}
