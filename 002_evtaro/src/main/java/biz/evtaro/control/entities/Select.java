/*
 * Holds a SELECT query broken into arrays, grouped by clause. The groups are the selected fields
 * with their aliases, the tables for FROM, bracket ints, logic types, operands and operators for
 * WHERE and for HAVING, and the fields with sort orders for GROUP BY and ORDER BY. Most entries
 * are DictionaryWord values; the bracket entries are plain ints. The object only stores these
 * arrays, and toString walks each one in a fixed order to build a readable description.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.DictionaryWord;
import biz.evtaro.control.storage.Entity;

/**
 * Представление выражения select в виде массивов.
 * 
 * 
 */
public class Select extends Entity {

	/**
	 * Идентификатор в БД
	 */
	public long id;

	/**
	 * Описание выражения
	 */
	public String info;

	/**
	 * Типы полей в секции select
	 */
	public DictionaryWord[] fields;

	/**
	 * Алиасы в полях в секции select
	 */
	public DictionaryWord[] aliases;

	/**
	 * Типы таблиц, запрос идет к которым в секции from
	 */
	public DictionaryWord[] tables;

	/**
	 * Типы левых скобочек для операндов в секции where
	 */
	public int[] open_brackets;

	/**
	 * Типы правых скобочек для операндов в секции where
	 */
	public int[] close_brackets;

	/**
	 * Типы логических операторов в секции where
	 */
	public DictionaryWord[] logic_types;

	/**
	 * Типы первых операндов в секции where
	 */
	public DictionaryWord[] first_operands;

	/**
	 * Типы операторов в секции where
	 */
	public DictionaryWord[] operations;

	/**
	 * Типы вторых операндов в секции where
	 */
	public DictionaryWord[] second_operands;

	/**
	 * GROUP BY and ORDER BY each pair a fields array with a sort orders array, and the HAVING
	 * arrays mirror the WHERE arrays above; toString prints them in this order.
	 */
	public DictionaryWord[] fields_in_group_by;
	public DictionaryWord[] sort_orders_in_group_by;
	public DictionaryWord[] fields_in_order_by;
	public DictionaryWord[] sort_orders_in_order_by;
	public int[] open_brackets_in_having;
	public int[] close_brackets_in_having;
	public DictionaryWord[] logic_types_in_having;
	public DictionaryWord[] first_operands_in_having;
	public DictionaryWord[] operations_in_having;
	public DictionaryWord[] second_operands_in_having;

	/**
	 * Leaves every array null, so all of them must be assigned before toString is called.
	 */
	public Select() {
	}

	/**
	 * Sets only id; info and all arrays stay null.
	 */
	public Select(long id) {
		this.id = id;
	}

	/**
	 * Возвращает описание класса
	 * 
	 * @return описание класса
	 */
	public String toString() {

		// Builds the text section by section with the same loop for each array, and each element
		// gets a trailing space. For id 5, info "q" and fields {a, b}, the output begins
		// Select(5:info('q'),fields(a b ),aliases( and the final "))" closes the last section and
		// the outer Select(.
		String temp = "Select(" + id + ":info('" + info + "')";
		temp += ",fields(";
		// Each array must be non-null, even if empty, because each loop reads its length; an empty
		// array prints as empty parentheses, e.g. aliases().
		for (int i = 0; i < fields.length; i++)
			temp += fields[i] + " ";
		temp += "),aliases(";
		for (int i = 0; i < aliases.length; i++)
			temp += aliases[i] + " ";
		temp += "),tables(";
		for (int i = 0; i < tables.length; i++)
			temp += tables[i] + " ";
		temp += "),open_brackets(";
		for (int i = 0; i < open_brackets.length; i++)
			temp += open_brackets[i] + " ";
		temp += "),close_brackets(";
		for (int i = 0; i < close_brackets.length; i++)
			temp += close_brackets[i] + " ";
		// Arrays are printed independently, and nothing here checks that the WHERE arrays have
		// matching lengths.
		temp += "),logic_types(";
		for (int i = 0; i < logic_types.length; i++)
			temp += logic_types[i] + " ";
		temp += "),first_operands(";
		for (int i = 0; i < first_operands.length; i++)
			temp += first_operands[i] + " ";
		temp += "),operations(";
		for (int i = 0; i < operations.length; i++)
			temp += operations[i] + " ";
		temp += "),second_operands(";
		for (int i = 0; i < second_operands.length; i++)
			temp += second_operands[i] + " ";
		temp += "),fields_in_group_by(";
		for (int i = 0; i < fields_in_group_by.length; i++)
			temp += fields_in_group_by[i] + " ";
		temp += "),sort_orders_in_group_by(";
		for (int i = 0; i < sort_orders_in_group_by.length; i++)
			temp += sort_orders_in_group_by[i] + " ";
		temp += "),fields_in_order_by(";
		for (int i = 0; i < fields_in_order_by.length; i++)
			temp += fields_in_order_by[i] + " ";
		temp += "),sort_orders_in_order_by(";
		for (int i = 0; i < sort_orders_in_order_by.length; i++)
			temp += sort_orders_in_order_by[i] + " ";
		// HAVING sections print in the same order as the WHERE sections above.
		temp += "),open_brackets_in_having(";
		for (int i = 0; i < open_brackets_in_having.length; i++)
			temp += open_brackets_in_having[i] + " ";
		temp += "),close_brackets_in_having(";
		for (int i = 0; i < close_brackets_in_having.length; i++)
			temp += close_brackets_in_having[i] + " ";
		temp += "),logic_types_in_having(";
		for (int i = 0; i < logic_types_in_having.length; i++)
			temp += logic_types_in_having[i] + " ";
		temp += "),first_operands_in_having(";
		for (int i = 0; i < first_operands_in_having.length; i++)
			temp += first_operands_in_having[i] + " ";
		temp += "),operations_in_having(";
		for (int i = 0; i < operations_in_having.length; i++)
			temp += operations_in_having[i] + " ";
		temp += "),second_operands_in_having(";
		for (int i = 0; i < second_operands_in_having.length; i++)
			temp += second_operands_in_having[i] + " ";
		temp += "))";
		return temp;
	}

}
