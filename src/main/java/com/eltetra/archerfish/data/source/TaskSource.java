/*
 * Wraps the task table's DAO, fetched from the application's DAO session on every call, behind a
 * lazily created singleton. Each write method changes the database first and then posts an
 * UpdateTaskEvent on the shared event bus. Single-row inserts, updates and deletes send an id with
 * the event, while bulk writes and deleteAll send none. Reads either load by key or run filtered
 * queries sorted by start time with the newest first. Most of these queries drop closed and
 * cancelled tasks, while the completed query keeps only those.
 */
package com.eltetra.archerfish.data.source;

import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.data.dbentity.TaskModel;
import com.eltetra.archerfish.data.dbentity.TaskModelDao;
import com.eltetra.archerfish.otto.OttoConfig;
import com.eltetra.archerfish.otto.event.UpdateTaskEvent;
import com.eltetra.archerfish.ui.ChronicApplication;

import java.util.Calendar;
import java.util.List;

public class TaskSource {



	/**
	 * Stays null until the first getInstance call creates it.
	 */
	private static TaskSource instance;
	private Logger logger = new Logger(this.getClass().getSimpleName(), false);


	/**
	 * Private so that the only way to obtain an object is through getInstance.
	 */
	private TaskSource() {
	}

	private static synchronized void initInstance() {
		instance = new TaskSource();
	}

	/**
	 * The first call creates the instance, and every later call returns that same object.
	 */
	public static TaskSource getInstance() {
		if (instance == null) {
			initInstance();
		}
		return instance;
	}

	/**
	 * Clears every task row, then posts an event with no id because no single task describes the
	 * change.
	 */
	public void deleteAll() {
		ChronicApplication.getInstance().getDaoSession().getTaskModelDao().deleteAll();
		OttoConfig.getInstance().post(new UpdateTaskEvent());
	}

	/**
	 * Returns the row with this key as loaded by the DAO, or null when no row has it.
	 */
	public TaskModel getById(long primaryKey) {
		return ChronicApplication.getInstance().getDaoSession().getTaskModelDao()
				.load(primaryKey);
	}

	/**
	 * The event is posted only after the DAO update returns, so if the update throws, no event
	 * goes out.
	 */
	public void update(TaskModel entity) {
		ChronicApplication.getInstance().getDaoSession().getTaskModelDao()
				.update(entity);
		OttoConfig.getInstance().post(new UpdateTaskEvent(entity.task_id));
	}

	/**
	 * All rows are updated in one transaction, followed by one id-less event for the whole batch
	 * rather than one event per entity. The event is posted even when the list is empty.
	 */
	public void update(List<TaskModel> entities) {
		ChronicApplication.getInstance().getDaoSession().getTaskModelDao()
				.updateInTx(entities);
		OttoConfig.getInstance().post(new UpdateTaskEvent());
	}

	/**
	 * The event carries the deleted key, so listeners receive the id of a row that no longer
	 * exists.
	 */
	public void deleteById(long primaryKey) {
		ChronicApplication.getInstance().getDaoSession().getTaskModelDao()
				.deleteByKey(primaryKey);
		OttoConfig.getInstance().post(new UpdateTaskEvent(primaryKey));
	}

	public void insert(TaskModel entity) {
		ChronicApplication.getInstance().getDaoSession().getTaskModelDao()
				.insert(entity);
		OttoConfig.getInstance().post(new UpdateTaskEvent(entity.task_id));
	}

	/**
	 * Rows whose key already exists are replaced and the others are inserted, all in one
	 * transaction. A single event without an id follows.
	 */
	public void insertOrReplace(List<TaskModel> entities) {
		ChronicApplication.getInstance().getDaoSession().getTaskModelDao()
				.insertOrReplaceInTx(entities);
		OttoConfig.getInstance().post(new UpdateTaskEvent());
	}

	/**
	 * Applies no status filter and no ordering.
	 */
	public List<TaskModel> queryAll() {
		return ChronicApplication.getInstance().getDaoSession().getTaskModelDao()
				.loadAll();
	}

	public List<TaskModel> getCurrentTasks(){

		// Whole epoch seconds, truncated rather than rounded, so 5,999 ms becomes 5. The start and
		// due columns are compared against this value, so they are read as seconds.
		final long currentTime = Calendar.getInstance().getTimeInMillis() / 1000;
		// The where conditions are joined by AND, so a task counts as current when start <= now <=
		// due, with both bounds inclusive. Rows with a null status or a null due time make the SQL
		// comparisons not true and are left out.
		List<TaskModel> tasks = ChronicApplication.getInstance().getDaoSession().getTaskModelDao()
				.queryBuilder()
				.orderDesc(TaskModelDao.Properties.Start_time)
				.where(TaskModelDao.Properties.Status.notEq("closed"),
						TaskModelDao.Properties.Status.notEq("cancelled"),
						TaskModelDao.Properties.Start_time.le(currentTime),
						TaskModelDao.Properties.Due_time.ge(currentTime))
				.list();
		return tasks;
	}

	public List<TaskModel> getOverdueTasks(){

		// Overdue means a due time strictly before now. With due = 100 and now = 100, lt is false
		// here, but the current query's ge is true, so the task is listed as current instead.
		final long currentTime = Calendar.getInstance().getTimeInMillis() / 1000;
		List<TaskModel> tasks = ChronicApplication.getInstance().getDaoSession().getTaskModelDao()
				.queryBuilder()
				.orderDesc(TaskModelDao.Properties.Start_time)
				.where(TaskModelDao.Properties.Status.notEq("closed"),
						TaskModelDao.Properties.Status.notEq("cancelled"),
						TaskModelDao.Properties.Due_time.lt(currentTime))
				.list();
		return tasks;
	}

	public List<TaskModel> getUpcomingTasks(){

		// Only the start time is tested. A task that starts later is listed here whether or not it
		// has a due time.
		final long currentTime = Calendar.getInstance().getTimeInMillis() / 1000;
		List<TaskModel> tasks = ChronicApplication.getInstance().getDaoSession().getTaskModelDao()
				.queryBuilder()
				.orderDesc(TaskModelDao.Properties.Start_time)
				.where(TaskModelDao.Properties.Status.notEq("closed"),
						TaskModelDao.Properties.Status.notEq("cancelled"),
						TaskModelDao.Properties.Start_time.gt(currentTime))
				.list();
		return tasks;
	}

	/**
	 * No time bound is applied here. These tasks can never match the current or overdue queries,
	 * because comparisons against a null due time are not true.
	 */
	public List<TaskModel> getNoDueDateTasks(){
		List<TaskModel> tasks = ChronicApplication.getInstance().getDaoSession().getTaskModelDao()
				.queryBuilder()
				.orderDesc(TaskModelDao.Properties.Start_time)
				.where(TaskModelDao.Properties.Status.notEq("closed"),
						TaskModelDao.Properties.Status.notEq("cancelled"),
						TaskModelDao.Properties.Due_time.isNull())
				.list();
		return tasks;
	}

	/**
	 * Returns open tasks whose category exactly equals one fixed code. The three queries below
	 * differ only in that code.
	 */
	public List<TaskModel> getGeneralTasks(){
		List<TaskModel> tasks = ChronicApplication.getInstance().getDaoSession().getTaskModelDao()
				.queryBuilder()
				.orderDesc(TaskModelDao.Properties.Start_time)
				.where(TaskModelDao.Properties.Status.notEq("closed"),
						TaskModelDao.Properties.Status.notEq("cancelled"),
						TaskModelDao.Properties.Category.eq("s001"))
				.list();
		return tasks;
	}

	public List<TaskModel> getVisitTasks(){
		List<TaskModel> tasks = ChronicApplication.getInstance().getDaoSession().getTaskModelDao()
				.queryBuilder()
				.orderDesc(TaskModelDao.Properties.Start_time)
				.where(TaskModelDao.Properties.Status.notEq("closed"),
						TaskModelDao.Properties.Status.notEq("cancelled"),
						TaskModelDao.Properties.Category.eq("#1"))
				.list();
		return tasks;
	}

	public List<TaskModel> getMedicationTasks(){
		List<TaskModel> tasks = ChronicApplication.getInstance().getDaoSession().getTaskModelDao()
				.queryBuilder()
				.orderDesc(TaskModelDao.Properties.Start_time)
				.where(TaskModelDao.Properties.Status.notEq("closed"),
						TaskModelDao.Properties.Status.notEq("cancelled"),
						TaskModelDao.Properties.Category.eq("#2"))
				.list();
		return tasks;
	}

	public List<TaskModel> getSurveyTasks(){
		List<TaskModel> tasks = ChronicApplication.getInstance().getDaoSession().getTaskModelDao()
				.queryBuilder()
				.orderDesc(TaskModelDao.Properties.Start_time)
				.where(TaskModelDao.Properties.Status.notEq("closed"),
						TaskModelDao.Properties.Status.notEq("cancelled"),
						TaskModelDao.Properties.Category.eq("#3"))
				.list();
		return tasks;
	}

	/**
	 * whereOr joins the two tests with OR, the reverse of the open-task filter used above. As a
	 * result, a task with a null status appears neither here nor in the open-task lists.
	 */
	public List<TaskModel> getCompletedTasks(){
		List<TaskModel> tasks = ChronicApplication.getInstance().getDaoSession().getTaskModelDao()
				.queryBuilder()
				.orderDesc(TaskModelDao.Properties.Start_time)
				.whereOr(TaskModelDao.Properties.Status.eq("closed"),
						TaskModelDao.Properties.Status.eq("cancelled"))
				.list();
		return tasks;
	}
}
