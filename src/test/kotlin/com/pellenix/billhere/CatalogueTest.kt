/*
 * Drives the category, customer and product screens end to end under Robolectric. A list activity
 * opens its form, the form saves or deletes through its menu and finishes, and the list must show
 * the change once it is resumed with comeBack. Forms are taken from what the list started, and
 * loads are awaited with idleUntil rather than asserted at once. Stored values are also checked
 * straight in the Room tables. The last test checks that blank input puts an error on the field
 * and saves nothing.
 */
package com.pellenix.billhere

import android.widget.EditText
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.pellenix.billhere.activity.AddNewCategoryActivity
import com.pellenix.billhere.activity.AddNewCustomerActivity
import com.pellenix.billhere.activity.AddNewProductActivity
import com.pellenix.billhere.activity.CategoryActivity
import com.pellenix.billhere.activity.CustomersActivity
import com.pellenix.billhere.activity.ProductsActivity
import com.pellenix.billhere.data.entities.Category
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CatalogueTest : AppTest() {

    /**
     * Position indexes the RecyclerView's current child views, not adapter positions, so it only
     * holds while the row is on screen; the texts call comes first and its result is not used.
     */
    private fun RecyclerView.tap(position: Int) {
        texts(R.id.tv_name)
        getChildAt(position).performClick()
    }

    @Test
    fun categoriesAreAddedAndRenamed() {
        // The controller is kept rather than the activity, so the same list can later be resumed
        // through comeBack.
        val list = Robolectric.buildActivity(CategoryActivity::class.java).setup()
        list.get().click(R.id.btn_add_new)
        val add = started(list.get(), AddNewCategoryActivity::class.java).get()
        add.type(R.id.et_category, "Drinks")
        shadowOf(add).clickMenuItem(R.id.action_save)
        // The save is only confirmed by the form finishing, which is awaited rather than asserted
        // at once.
        idleUntil("saved") { add.isFinishing }

        val rows = list.comeBack().findViewById<RecyclerView>(R.id.rv_category)
        idleUntil("list") { rows.adapter?.itemCount == 1 }
        rows.tap(0)
        val edit = started(list.get(), AddNewCategoryActivity::class.java).get()
        val name = edit.findViewById<EditText>(R.id.et_category)
        // The edit form fills in the stored name after it opens, so the test waits for it first;
        // text set earlier could be overwritten when the stored name arrives.
        idleUntil("loaded") { name.text.toString() == "Drinks" }
        name.setText("Cold Drinks")
        shadowOf(edit).clickMenuItem(R.id.action_save)
        idleUntil("renamed") { edit.isFinishing }

        list.comeBack()
        // Still one row, now with the new name, so saving the edit updated the category instead of
        // adding a second one.
        idleUntil("renamed row") { rows.texts(R.id.tv_name) == listOf("Cold Drinks") }
    }

    @Test
    fun customersAreAddedEditedAndDeleted() {
        val list = Robolectric.buildActivity(CustomersActivity::class.java).setup()
        list.get().click(R.id.btn_add_new)
        val add = started(list.get(), AddNewCustomerActivity::class.java).get()
        add.type(R.id.et_name, "Ann Lee")
        shadowOf(add).clickMenuItem(R.id.action_save)
        idleUntil("saved") { add.isFinishing }

        val rows = list.comeBack().findViewById<RecyclerView>(R.id.rv_customers)
        idleUntil("list") { rows.texts(R.id.tv_name) == listOf("Ann Lee") }
        rows.tap(0)
        val edit = started(list.get(), AddNewCustomerActivity::class.java).get()
        idleUntil("loaded") { edit.findViewById<EditText>(R.id.et_name).text.toString() == "Ann Lee" }
        // Only the phone is typed and the loaded name is left as it is; the list must then show
        // the new phone in its tv_phone column.
        edit.type(R.id.et_phone, "555-0101")
        shadowOf(edit).clickMenuItem(R.id.action_save)
        idleUntil("edited") { edit.isFinishing }
        list.comeBack()
        idleUntil("phone shown") { rows.texts(R.id.tv_phone) == listOf("555-0101") }

        // Deleting uses the same form, opened again from the row through its delete menu item, and
        // must leave the list with no items.
        rows.tap(0)
        val delete = started(list.get(), AddNewCustomerActivity::class.java).get()
        shadowOf(delete).clickMenuItem(R.id.action_delete)
        idleUntil("deleted") { delete.isFinishing }
        list.comeBack()
        idleUntil("empty list") { rows.adapter?.itemCount == 0 }
    }

    @Test
    fun productsTakeCategoryAndUnitFromPickersAndAreEditedAndDeleted() {
        // A single category makes the picker list exactly one entry; it is the first row in an
        // empty table and is expected below as categoryId 1.
        db { it.categoryDao().insert(Category().apply { categoryName = "Bakery" }) }
        val list = Robolectric.buildActivity(ProductsActivity::class.java).setup()
        list.get().click(R.id.btn_add_new)
        val add = started(list.get(), AddNewProductActivity::class.java).get()
        add.type(R.id.et_name, "Bread")
        add.type(R.id.et_price, "2.50")
        add.click(R.id.et_category)
        val categories = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.list_items)
        idleUntil("categories") { categories.adapter?.count == 1 }
        // performItemClick with a null view picks position 0 here; the unit picker's position 1 is
        // what the list later shows as Box.
        categories.performItemClick(null, 0, 0)
        add.click(R.id.et_unit)
        ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.list_items).performItemClick(null, 1, 1)
        shadowOf(add).clickMenuItem(R.id.action_save)
        idleUntil("saved") { add.isFinishing }

        val rows = list.comeBack().findViewById<RecyclerView>(R.id.rv_product)
        idleUntil("list") { rows.texts(R.id.tv_name) == listOf("Bread") }
        assertEquals(listOf("Box"), rows.texts(R.id.tv_unit))
        val product = db { it.productsDao().getProducts().single() }
        // The price is kept as the typed text "2.50", and the product stores the picked category's
        // id, not its name.
        assertEquals(listOf("2.50", 1), listOf(product.price, product.categoryId))

        rows.tap(0)
        val edit = started(list.get(), AddNewProductActivity::class.java).get()
        // The form shows the category by name, so waiting for "Bakery" makes sure the stored id
        // has been turned back into its name before the price is changed.
        idleUntil("loaded") { edit.findViewById<EditText>(R.id.et_category).text.toString() == "Bakery" }
        edit.type(R.id.et_price, "3.00")
        shadowOf(edit).clickMenuItem(R.id.action_save)
        idleUntil("edited") { edit.isFinishing }
        // Read back by the same id, so the edit changed the existing row in place.
        assertEquals("3.00", db { it.productsDao().getProductById(product.id).price })

        list.comeBack()
        rows.tap(0)
        val delete = started(list.get(), AddNewProductActivity::class.java).get()
        shadowOf(delete).clickMenuItem(R.id.action_delete)
        idleUntil("deleted") { delete.isFinishing }
        assertTrue(db { it.productsDao().getProducts() }.isEmpty())
    }

    /**
     * Errors come one field at a time: with nothing typed the name is flagged first, and once name
     * and price are filled the category is flagged next. The category form rejects a name made
     * only of spaces.
     */
    @Test
    fun blankFieldsAreRefusedAndNothingIsSaved() {
        val product = Robolectric.buildActivity(AddNewProductActivity::class.java).setup().get()
        shadowOf(product).clickMenuItem(R.id.action_save)
        assertEquals("Enter product name", product.findViewById<EditText>(R.id.et_name).error)
        product.type(R.id.et_name, "Bread")
        product.type(R.id.et_price, "2")
        shadowOf(product).clickMenuItem(R.id.action_save)
        assertEquals("Pick a category", product.findViewById<EditText>(R.id.et_category).error)

        val category = Robolectric.buildActivity(AddNewCategoryActivity::class.java).setup().get()
        category.type(R.id.et_category, "   ")
        shadowOf(category).clickMenuItem(R.id.action_save)
        assertEquals("Enter category name", category.findViewById<EditText>(R.id.et_category).error)
        assertTrue(!product.isFinishing && !category.isFinishing)
        assertTrue(db { it.productsDao().getProducts().isEmpty() && it.categoryDao().getCategories().isEmpty() })
    }
}
