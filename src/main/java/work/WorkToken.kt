package work

// Marks one run of a work item.
class WorkToken(val id: workmodel.WorkId)
