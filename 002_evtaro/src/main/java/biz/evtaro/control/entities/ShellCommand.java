package biz.evtaro.control.entities;

import biz.evtaro.control.storage.DictionaryWord;
import biz.evtaro.control.storage.Entity;

/**
 * Представляет сущность - команда шелла в БД.
 * 
 * 
 */
public class ShellCommand extends Entity {
	
	/**
	 * Идентификатор команды в БД
	 */
	public long id;	
	
	/**
	 * id операции к которой относится команда
	 */
	public long operation_id;
	
	/**
	 * Последовательный номер команды
	 */
	public int sequence_number;
	
	/**
	 * Префикс - системное слово типа SELECT, INSERT,...
	 */
	public String prefix;
	
	/**
	 * Аргумент - системное слово типа LoginParam, AccountUidParam,...
	 */
	public DictionaryWord argument;
	
	/**
	 * Краткое описание команды (комментарий для администратора)
	 */
	public String info;
	
	/**
	 * Конструктор, создающий пустой экземпляр
	 */
	public ShellCommand() {}
	
	/**
	 * Конструктор, инициализирующий идентификатор в БД 
	 * @param id идентификатор в БД
	 */
	public ShellCommand(long id) {
		// Only the id is set; prefix, argument and info stay null.
		this.id = id;
	}
	
	/**
	 * Возвращает описание класса 
	 */
	public String toString() {
		// Prefix and info are quoted, argument is not, and unset fields print as null.
		return "ShellCommand(" + id + ":operation_id(" + operation_id + 
		"),sequence_number(" + sequence_number + "),prefix('" + 
		prefix + "'),argument(" + argument + "),info('" + info + 
		"'))";
	}
	
	
}
