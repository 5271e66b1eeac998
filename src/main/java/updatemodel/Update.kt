package updatemodel

// One update for an UpdateTarget to apply.
class Update
