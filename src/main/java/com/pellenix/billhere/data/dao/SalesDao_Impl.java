/*
 * Stores and reads sale records in the tbl_sales table through Room, mapping a Sales object's int
 * id and fifteen string fields to columns and back. The constructor builds one insert adapter and
 * one shared delete statement, which insert and deleteSales use inside a transaction. Reads that
 * build their own SQL acquire a RoomSQLiteQuery, bind any parameter, walk a Cursor and close the
 * cursor and release the query in finally. The two report methods instead run a SupportSQLiteQuery
 * supplied by the caller and copy whichever expected columns exist onto MonthlyReport or
 * PaymentReport objects. Every method calls assertNotSuspendingTransaction before touching the
 * database.
 */
package com.pellenix.billhere.data.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pellenix.billhere.data.entities.MonthlyReport;
import com.pellenix.billhere.data.entities.PaymentReport;
import com.pellenix.billhere.data.entities.Sales;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SalesDao_Impl implements SalesDao {
  // Database that every method runs against; the insert adapter and the delete statement are tied
  // to this same instance in the constructor.
  private final RoomDatabase __db;

  // Reused for every insert, so the INSERT text is compiled once and then rebound per Sales
  // object.
  private final EntityInsertionAdapter<Sales> __insertionAdapterOfSales;

  // Shared DELETE statement; each acquire in deleteSales must be matched by a release, or the
  // statement cannot be handed out again for reuse.
  private final SharedSQLiteStatement __preparedStmtOfDeleteSales;

  // Only wires up the adapter and statement; no SQL runs until a method is called.
  public SalesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSales = new EntityInsertionAdapter<Sales>(__db) {
      // OR IGNORE makes a row that breaks a key or uniqueness constraint get skipped silently
      // instead of throwing, so inserting a Sales whose nonzero id already exists leaves the
      // stored row unchanged.
      @Override
      public String createQuery() {
        // nullif(?, 0) lets an id of 0 be auto-generated
        return "INSERT OR IGNORE INTO `tbl_sales` (`id`,`invoice_no`,`date_time`,`customer_name`,`customer_phone`,`customer_email`,`sub_total`,`discount`,`shipping_charge`,`packing_charge`,`service_charge`,`adjustment`,`tax_amount`,`total_amount`,`pay_type`,`remarks`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Parameter positions 1 to 16 follow the column order in createQuery, so adding or
      // reordering a column means changing both places together.
      @Override
      public void bind(SupportSQLiteStatement stmt, Sales value) {
        // Through nullif, an id of 0 becomes NULL and SQLite picks the next rowid, while an id of
        // 7 is stored as 7.
        stmt.bindLong(1, value.getId());
        // Each nullable field is bound as SQL NULL when absent instead of being passed to
        // bindString, so a missing value is stored as NULL.
        if (value.getInvoiceNo() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getInvoiceNo());
        }
        if (value.getDateTime() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDateTime());
        }
        if (value.getCustomerName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCustomerName());
        }
        if (value.getCustomerPhone() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCustomerPhone());
        }
        if (value.getCustomerEmail() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCustomerEmail());
        }
        // Amounts such as sub_total are bound as text, not numbers; getTodaySale's SUM relies on
        // SQLite reading numeric-looking text as numbers, so stored values like '12.50' and '7.50'
        // add up to 20.0.
        if (value.getSubTotal() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSubTotal());
        }
        if (value.getDiscount() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getDiscount());
        }
        if (value.getShippingCharge() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getShippingCharge());
        }
        if (value.getPackingCharge() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPackingCharge());
        }
        if (value.getServiceCharge() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getServiceCharge());
        }
        if (value.getAdjustment() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getAdjustment());
        }
        if (value.getTaxAmount() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTaxAmount());
        }
        if (value.getTotalAmount() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getTotalAmount());
        }
        if (value.getPayType() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPayType());
        }
        if (value.getRemarks() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getRemarks());
        }
      }
    };
    // Removes every row carrying the given invoice number, so if two rows share one they are
    // deleted together.
    this.__preparedStmtOfDeleteSales = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tbl_sales WHERE invoice_no=?";
        return _query;
      }
    };
  }

  // The insert runs in its own transaction; endTransaction commits only when
  // setTransactionSuccessful was reached and otherwise rolls back, so a failed bind or insert
  // leaves no partial row.
  @Override
  public void insert(final Sales sales) {
    // Room check that fails when called from inside a suspending transaction, where this blocking
    // call must not run.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With OR IGNORE a conflicting row causes neither a change nor an exception, so a successful
      // return does not mean a row was added.
      __insertionAdapterOfSales.insert(sales);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The parameter is bound before the transaction starts. Because invoice_no=NULL is never true in
  // SQL, a null invoiceNo deletes nothing.
  @Override
  public void deleteSales(final String invoiceNo) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSales.acquire();
    if (invoiceNo == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, invoiceNo);
    }
    __db.beginTransaction();
    try {
      // The count of deleted rows is discarded, so callers cannot tell whether any matching sale
      // existed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, even on failure, so the next deleteSales can reuse
      // the same statement.
      __preparedStmtOfDeleteSales.release(_stmt);
    }
  }

  // Returns all sales, highest id first; an empty table gives an empty list, never null.
  @Override
  public List<Sales> getSales() {
    final String _sql = "SELECT * FROM tbl_sales ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is opened outside the try block, so a failing query throws before any cleanup is
    // needed, while the query object is still released only in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // OrThrow lookups mean a table lacking any of these columns fails here, before any row is
      // read, rather than producing half-filled objects.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfInvoiceNo = CursorUtil.getColumnIndexOrThrow(_cursor, "invoice_no");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "date_time");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
      final int _cursorIndexOfCustomerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_phone");
      final int _cursorIndexOfCustomerEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_email");
      final int _cursorIndexOfSubTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_total");
      final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
      final int _cursorIndexOfShippingCharge = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_charge");
      final int _cursorIndexOfPackingCharge = CursorUtil.getColumnIndexOrThrow(_cursor, "packing_charge");
      final int _cursorIndexOfServiceCharge = CursorUtil.getColumnIndexOrThrow(_cursor, "service_charge");
      final int _cursorIndexOfAdjustment = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustment");
      final int _cursorIndexOfTaxAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_amount");
      final int _cursorIndexOfTotalAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "total_amount");
      final int _cursorIndexOfPayType = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_type");
      final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
      // Capacity is taken from the row count to avoid growing the list during the loop.
      final List<Sales> _result = new ArrayList<Sales>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Sales _item;
        _item = new Sales();
        final int _tmpId;
        // id is read as an int, matching setId, although insert binds it as a long.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpInvoiceNo;
        _tmpInvoiceNo = _cursor.getString(_cursorIndexOfInvoiceNo);
        _item.setInvoiceNo(_tmpInvoiceNo);
        final String _tmpDateTime;
        _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
        _item.setDateTime(_tmpDateTime);
        final String _tmpCustomerName;
        _tmpCustomerName = _cursor.getString(_cursorIndexOfCustomerName);
        _item.setCustomerName(_tmpCustomerName);
        final String _tmpCustomerPhone;
        _tmpCustomerPhone = _cursor.getString(_cursorIndexOfCustomerPhone);
        _item.setCustomerPhone(_tmpCustomerPhone);
        final String _tmpCustomerEmail;
        _tmpCustomerEmail = _cursor.getString(_cursorIndexOfCustomerEmail);
        _item.setCustomerEmail(_tmpCustomerEmail);
        final String _tmpSubTotal;
        _tmpSubTotal = _cursor.getString(_cursorIndexOfSubTotal);
        _item.setSubTotal(_tmpSubTotal);
        final String _tmpDiscount;
        _tmpDiscount = _cursor.getString(_cursorIndexOfDiscount);
        _item.setDiscount(_tmpDiscount);
        final String _tmpShippingCharge;
        _tmpShippingCharge = _cursor.getString(_cursorIndexOfShippingCharge);
        _item.setShippingCharge(_tmpShippingCharge);
        final String _tmpPackingCharge;
        _tmpPackingCharge = _cursor.getString(_cursorIndexOfPackingCharge);
        _item.setPackingCharge(_tmpPackingCharge);
        final String _tmpServiceCharge;
        _tmpServiceCharge = _cursor.getString(_cursorIndexOfServiceCharge);
        _item.setServiceCharge(_tmpServiceCharge);
        final String _tmpAdjustment;
        _tmpAdjustment = _cursor.getString(_cursorIndexOfAdjustment);
        _item.setAdjustment(_tmpAdjustment);
        final String _tmpTaxAmount;
        _tmpTaxAmount = _cursor.getString(_cursorIndexOfTaxAmount);
        _item.setTaxAmount(_tmpTaxAmount);
        final String _tmpTotalAmount;
        _tmpTotalAmount = _cursor.getString(_cursorIndexOfTotalAmount);
        _item.setTotalAmount(_tmpTotalAmount);
        final String _tmpPayType;
        _tmpPayType = _cursor.getString(_cursorIndexOfPayType);
        _item.setPayType(_tmpPayType);
        final String _tmpRemarks;
        _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
        _item.setRemarks(_tmpRemarks);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally keeps them from leaking when mapping
      // a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first row whose invoice_no matches, or null when none does; a null invoiceNo never
  // matches and also yields null. If several rows share the number, only whichever SQLite returns
  // first is mapped.
  @Override
  public Sales getSale(final String invoiceNo) {
    final String _sql = "SELECT * FROM tbl_sales WHERE invoice_no=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (invoiceNo == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, invoiceNo);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfInvoiceNo = CursorUtil.getColumnIndexOrThrow(_cursor, "invoice_no");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "date_time");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
      final int _cursorIndexOfCustomerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_phone");
      final int _cursorIndexOfCustomerEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_email");
      final int _cursorIndexOfSubTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_total");
      final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
      final int _cursorIndexOfShippingCharge = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_charge");
      final int _cursorIndexOfPackingCharge = CursorUtil.getColumnIndexOrThrow(_cursor, "packing_charge");
      final int _cursorIndexOfServiceCharge = CursorUtil.getColumnIndexOrThrow(_cursor, "service_charge");
      final int _cursorIndexOfAdjustment = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustment");
      final int _cursorIndexOfTaxAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_amount");
      final int _cursorIndexOfTotalAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "total_amount");
      final int _cursorIndexOfPayType = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_type");
      final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
      final Sales _result;
      // moveToFirst returns false on an empty result, which is the only path that returns null.
      if (_cursor.moveToFirst()) {
        _result = new Sales();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpInvoiceNo;
        _tmpInvoiceNo = _cursor.getString(_cursorIndexOfInvoiceNo);
        _result.setInvoiceNo(_tmpInvoiceNo);
        final String _tmpDateTime;
        _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
        _result.setDateTime(_tmpDateTime);
        final String _tmpCustomerName;
        _tmpCustomerName = _cursor.getString(_cursorIndexOfCustomerName);
        _result.setCustomerName(_tmpCustomerName);
        final String _tmpCustomerPhone;
        _tmpCustomerPhone = _cursor.getString(_cursorIndexOfCustomerPhone);
        _result.setCustomerPhone(_tmpCustomerPhone);
        final String _tmpCustomerEmail;
        _tmpCustomerEmail = _cursor.getString(_cursorIndexOfCustomerEmail);
        _result.setCustomerEmail(_tmpCustomerEmail);
        final String _tmpSubTotal;
        _tmpSubTotal = _cursor.getString(_cursorIndexOfSubTotal);
        _result.setSubTotal(_tmpSubTotal);
        final String _tmpDiscount;
        _tmpDiscount = _cursor.getString(_cursorIndexOfDiscount);
        _result.setDiscount(_tmpDiscount);
        final String _tmpShippingCharge;
        _tmpShippingCharge = _cursor.getString(_cursorIndexOfShippingCharge);
        _result.setShippingCharge(_tmpShippingCharge);
        final String _tmpPackingCharge;
        _tmpPackingCharge = _cursor.getString(_cursorIndexOfPackingCharge);
        _result.setPackingCharge(_tmpPackingCharge);
        final String _tmpServiceCharge;
        _tmpServiceCharge = _cursor.getString(_cursorIndexOfServiceCharge);
        _result.setServiceCharge(_tmpServiceCharge);
        final String _tmpAdjustment;
        _tmpAdjustment = _cursor.getString(_cursorIndexOfAdjustment);
        _result.setAdjustment(_tmpAdjustment);
        final String _tmpTaxAmount;
        _tmpTaxAmount = _cursor.getString(_cursorIndexOfTaxAmount);
        _result.setTaxAmount(_tmpTaxAmount);
        final String _tmpTotalAmount;
        _tmpTotalAmount = _cursor.getString(_cursorIndexOfTotalAmount);
        _result.setTotalAmount(_tmpTotalAmount);
        final String _tmpPayType;
        _tmpPayType = _cursor.getString(_cursorIndexOfPayType);
        _result.setPayType(_tmpPayType);
        final String _tmpRemarks;
        _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
        _result.setRemarks(_tmpRemarks);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the largest stored id. On an empty table MAX still returns one row holding NULL, so
  // the else branch covers only a cursor with no rows at all.
  @Override
  public int getMaxId() {
    final String _sql = "SELECT MAX(id) FROM tbl_sales";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // Column 0 is the single MAX(id) value; no name lookup is needed because the query selects
        // exactly one expression.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Adds up total_amount for rows whose date_time falls on the given day. DATE() reduces the
  // stored text to YYYY-MM-DD, so date must use that form; rows whose date_time DATE() cannot
  // parse give NULL and never match. No matching rows makes SUM NULL, and the method then returns
  // null rather than 0, so callers must handle null.
  @Override
  public Float getTodaySale(final String date) {
    final String _sql = "SELECT SUM(total_amount) FROM tbl_sales WHERE DATE(date_time) =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (date == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, date);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Float _result;
      if(_cursor.moveToFirst()) {
        final Float _tmp;
        // The isNull check keeps 'no sales' (null) distinct from a real sum of 0.
        if (_cursor.isNull(0)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getFloat(0);
        }
        _result = _tmp;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same mapping as getSales but capped at the ten highest ids; with fewer rows the list is simply
  // shorter.
  @Override
  public List<Sales> getRecentSales() {
    final String _sql = "SELECT * FROM tbl_sales ORDER BY id DESC LIMIT 10";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfInvoiceNo = CursorUtil.getColumnIndexOrThrow(_cursor, "invoice_no");
      final int _cursorIndexOfDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "date_time");
      final int _cursorIndexOfCustomerName = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_name");
      final int _cursorIndexOfCustomerPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_phone");
      final int _cursorIndexOfCustomerEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_email");
      final int _cursorIndexOfSubTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "sub_total");
      final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
      final int _cursorIndexOfShippingCharge = CursorUtil.getColumnIndexOrThrow(_cursor, "shipping_charge");
      final int _cursorIndexOfPackingCharge = CursorUtil.getColumnIndexOrThrow(_cursor, "packing_charge");
      final int _cursorIndexOfServiceCharge = CursorUtil.getColumnIndexOrThrow(_cursor, "service_charge");
      final int _cursorIndexOfAdjustment = CursorUtil.getColumnIndexOrThrow(_cursor, "adjustment");
      final int _cursorIndexOfTaxAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_amount");
      final int _cursorIndexOfTotalAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "total_amount");
      final int _cursorIndexOfPayType = CursorUtil.getColumnIndexOrThrow(_cursor, "pay_type");
      final int _cursorIndexOfRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "remarks");
      final List<Sales> _result = new ArrayList<Sales>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Sales _item;
        _item = new Sales();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpInvoiceNo;
        _tmpInvoiceNo = _cursor.getString(_cursorIndexOfInvoiceNo);
        _item.setInvoiceNo(_tmpInvoiceNo);
        final String _tmpDateTime;
        _tmpDateTime = _cursor.getString(_cursorIndexOfDateTime);
        _item.setDateTime(_tmpDateTime);
        final String _tmpCustomerName;
        _tmpCustomerName = _cursor.getString(_cursorIndexOfCustomerName);
        _item.setCustomerName(_tmpCustomerName);
        final String _tmpCustomerPhone;
        _tmpCustomerPhone = _cursor.getString(_cursorIndexOfCustomerPhone);
        _item.setCustomerPhone(_tmpCustomerPhone);
        final String _tmpCustomerEmail;
        _tmpCustomerEmail = _cursor.getString(_cursorIndexOfCustomerEmail);
        _item.setCustomerEmail(_tmpCustomerEmail);
        final String _tmpSubTotal;
        _tmpSubTotal = _cursor.getString(_cursorIndexOfSubTotal);
        _item.setSubTotal(_tmpSubTotal);
        final String _tmpDiscount;
        _tmpDiscount = _cursor.getString(_cursorIndexOfDiscount);
        _item.setDiscount(_tmpDiscount);
        final String _tmpShippingCharge;
        _tmpShippingCharge = _cursor.getString(_cursorIndexOfShippingCharge);
        _item.setShippingCharge(_tmpShippingCharge);
        final String _tmpPackingCharge;
        _tmpPackingCharge = _cursor.getString(_cursorIndexOfPackingCharge);
        _item.setPackingCharge(_tmpPackingCharge);
        final String _tmpServiceCharge;
        _tmpServiceCharge = _cursor.getString(_cursorIndexOfServiceCharge);
        _item.setServiceCharge(_tmpServiceCharge);
        final String _tmpAdjustment;
        _tmpAdjustment = _cursor.getString(_cursorIndexOfAdjustment);
        _item.setAdjustment(_tmpAdjustment);
        final String _tmpTaxAmount;
        _tmpTaxAmount = _cursor.getString(_cursorIndexOfTaxAmount);
        _item.setTaxAmount(_tmpTaxAmount);
        final String _tmpTotalAmount;
        _tmpTotalAmount = _cursor.getString(_cursorIndexOfTotalAmount);
        _item.setTotalAmount(_tmpTotalAmount);
        final String _tmpPayType;
        _tmpPayType = _cursor.getString(_cursorIndexOfPayType);
        _item.setPayType(_tmpPayType);
        final String _tmpRemarks;
        _tmpRemarks = _cursor.getString(_cursorIndexOfRemarks);
        _item.setRemarks(_tmpRemarks);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Runs a query built by the caller, who must alias its result columns exactly as year, date and
  // sum. getColumnIndex returns -1 for an absent column, and that field is then left at its
  // MonthlyReport default instead of throwing. A result with none of the three columns still
  // produces one empty MonthlyReport per row.
  @Override
  public List<MonthlyReport> getMonthlyStatics(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // The three indexes are looked up once, before the loop, and reused for every row.
      final int _cursorIndexOfYear = CursorUtil.getColumnIndex(_cursor, "year");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndex(_cursor, "date");
      final int _cursorIndexOfSum = CursorUtil.getColumnIndex(_cursor, "sum");
      final List<MonthlyReport> _result = new ArrayList<MonthlyReport>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MonthlyReport _item;
        _item = new MonthlyReport();
        if (_cursorIndexOfYear != -1) {
          final String _tmpYear;
          _tmpYear = _cursor.getString(_cursorIndexOfYear);
          _item.setYear(_tmpYear);
        }
        if (_cursorIndexOfDate != -1) {
          final String _tmpDate;
          _tmpDate = _cursor.getString(_cursorIndexOfDate);
          _item.setDate(_tmpDate);
        }
        if (_cursorIndexOfSum != -1) {
          final Float _tmpSum;
          // A NULL sum, as SUM returns for an empty group, is kept as null rather than read as 0.
          if (_cursor.isNull(_cursorIndexOfSum)) {
            _tmpSum = null;
          } else {
            _tmpSum = _cursor.getFloat(_cursorIndexOfSum);
          }
          _item.setSum(_tmpSum);
        }
        _result.add(_item);
      }
      // The caller's query is not released here; only the cursor opened from it is closed.
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Like getMonthlyStatics, but expects columns aliased payType, sales and sum. Each row becomes
  // one PaymentReport, and a missing column leaves that field unset rather than throwing.
  @Override
  public List<PaymentReport> getPayment(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, query, false, null);
    try {
      // The lookup uses payType as written, which differs from the pay_type column in tbl_sales,
      // so the caller's SQL must alias it to this name.
      final int _cursorIndexOfPayType = CursorUtil.getColumnIndex(_cursor, "payType");
      final int _cursorIndexOfSales = CursorUtil.getColumnIndex(_cursor, "sales");
      final int _cursorIndexOfSum = CursorUtil.getColumnIndex(_cursor, "sum");
      final List<PaymentReport> _result = new ArrayList<PaymentReport>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PaymentReport _item;
        _item = new PaymentReport();
        if (_cursorIndexOfPayType != -1) {
          final String _tmpPayType;
          _tmpPayType = _cursor.getString(_cursorIndexOfPayType);
          _item.setPayType(_tmpPayType);
        }
        if (_cursorIndexOfSales != -1) {
          // sales is read as a nullable Integer, so a row whose value is NULL keeps null instead
          // of 0.
          final Integer _tmpSales;
          if (_cursor.isNull(_cursorIndexOfSales)) {
            _tmpSales = null;
          } else {
            _tmpSales = _cursor.getInt(_cursorIndexOfSales);
          }
          _item.setSales(_tmpSales);
        }
        if (_cursorIndexOfSum != -1) {
          final Float _tmpSum;
          if (_cursor.isNull(_cursorIndexOfSum)) {
            _tmpSum = null;
          } else {
            _tmpSum = _cursor.getFloat(_cursorIndexOfSum);
          }
          _item.setSum(_tmpSum);
        }
        _result.add(_item);
      }
      // Row order is whatever order the caller's query produces; nothing is sorted here.
      return _result;
    } finally {
      _cursor.close();
    }
  }
}
