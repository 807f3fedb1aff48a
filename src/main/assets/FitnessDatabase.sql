-- Prebuilt database shipped as the asset FitnessDatabase.sqlite (DataBaseHelper copies it on first start).
-- Built from this file (in src/main/assets) with:
--   python3 -c "import sqlite3;c=sqlite3.connect('FitnessDatabase.sqlite');c.executescript(open('FitnessDatabase.sql').read());c.commit();c.execute('VACUUM')"
-- (remove the old FitnessDatabase.sqlite first). Column names and their case are what
-- CustomDataHelper's queries and cursor lookups need (Exercises.exercise_Id, Mapping_Workout_Exercise.exercise_id).
-- user_version 2 equals DataBaseHelper.DATABASE_VERSION, so onUpgrade does not run and the lock levels stay as
-- seeded here; they are the same levels onUpgrade sets. Seeded workouts have no user_id.
-- locked_level is TEXT: the queries compare it with the user's level bound as a string, so an empty level
-- unlocks nothing (with an INTEGER column every text value, even '', would rank above it and unlock all).
PRAGMA user_version = 2;

CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE Workouts (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  workout_id INTEGER NOT NULL,
  workout_name TEXT,
  workout_description TEXT,
  workout_category_id INTEGER,
  locked_level TEXT DEFAULT '0',
  user_id TEXT,
  time TEXT,
  level TEXT,
  is_rep_workout TEXT NOT NULL DEFAULT '0'
);
CREATE TABLE Exercises (
  exercise_Id INTEGER NOT NULL,
  exercise_name TEXT,
  exercise_description TEXT,
  images TEXT,
  videos TEXT,
  is_body_weight TEXT NOT NULL DEFAULT '0',
  body_part TEXT
);
CREATE TABLE Mapping_Workout_Exercise (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  workout_id INTEGER NOT NULL,
  exercise_id INTEGER NOT NULL,
  rounds TEXT NOT NULL,
  rep_or_sec TEXT NOT NULL
);
CREATE TABLE User_Workout_Transaction (workout_id INTEGER, user_id TEXT, date_of_purchase TEXT, amount TEXT);
CREATE TABLE body_parts (body_part_id INTEGER PRIMARY KEY, body_part TEXT);
CREATE TABLE categories (category_id INTEGER, category_name TEXT);
CREATE TABLE tbl_workout_category_master (id INTEGER, category_name TEXT, parent_id INTEGER);

-- category ids as HomeScreenFragment sends them; 1 and 2 are the Strength and Cardio groups
INSERT INTO categories VALUES (1, 'Strength'), (2, 'Cardio'), (3, 'Full Body'), (4, 'Cross Training'), (5, 'Olympic'), (6, 'Split Routines'), (7, 'Running'), (8, 'Biking'), (9, 'Swimming'), (10, 'Elliptical'), (11, 'Running Outdoor'), (12, 'Biking Outdoor'), (13, 'Rowing');
INSERT INTO tbl_workout_category_master VALUES (1, 'Strength', 0), (2, 'Cardio', 0), (3, 'Full Body', 0), (4, 'Cross Training', 0), (5, 'Olympic', 1), (6, 'Split Routines', 1), (7, 'Running', 2), (8, 'Biking', 2), (9, 'Swimming', 2), (10, 'Elliptical', 2), (11, 'Running Outdoor', 2), (12, 'Biking Outdoor', 2), (13, 'Rowing', 2);

INSERT INTO body_parts VALUES (1, 'Chest'), (2, 'Back'), (3, 'Shoulders'), (4, 'Biceps'), (5, 'Triceps'), (6, 'Legs'), (7, 'Abs'), (8, 'Full Body');

-- Exercises: is_body_weight '1' for moves done with body weight only. 14, 105, 126 and 128 take added load on
-- top of body weight (the sets dialog hints so). body_part holds body_parts.body_part_id. images is a comma-separated
-- list of picture names and videos a video name, both fetched from https://exercise-media.example/exercises/<name>.
INSERT INTO Exercises (exercise_Id, exercise_name, exercise_description, images, videos, is_body_weight, body_part) VALUES
(1, 'Barbell Bench Press', 'Lie on a flat bench, lower the bar to mid chest and press it back up until the arms are straight.', 'barbell_bench_press_1.png,barbell_bench_press_2.png', NULL, '0', '1'),
(2, 'Incline Dumbbell Press', 'On a bench set to about 30 degrees, press the dumbbells up over the upper chest and lower them under control.', 'incline_dumbbell_press_1.png', NULL, '0', '1'),
(3, 'Dumbbell Fly', 'Lying on a flat bench with slightly bent elbows, open the arms wide and bring the dumbbells together above the chest.', 'dumbbell_fly_1.png', NULL, '0', '1'),
(128, 'Weighted Push-Up', 'A push-up with a plate on the upper back. Count your body weight plus the plate.', 'weighted_push_up_1.png', NULL, '0', '1'),
(20, 'Push-Up', 'Hands under the shoulders, body straight, lower the chest to the floor and push back up.', 'push_up_1.png', NULL, '1', '1'),
(14, 'Pull-Up', 'Hang from the bar with an overhand grip and pull until the chin is over the bar. Count your body weight plus any added load.', 'pull_up_1.png', NULL, '0', '2'),
(4, 'Bent-Over Barbell Row', 'Hinge at the hips with a flat back and row the bar to the lower ribs.', 'bent_over_barbell_row_1.png,bent_over_barbell_row_2.png', NULL, '0', '2'),
(5, 'Lat Pulldown', 'Pull the bar down to the upper chest, squeezing the shoulder blades together.', 'lat_pulldown_1.png', NULL, '0', '2'),
(6, 'Deadlift', 'Lift the bar from the floor to standing with a flat back, driving through the heels.', 'deadlift_1.png,deadlift_2.png', NULL, '0', '2'),
(7, 'Overhead Press', 'Standing, press the bar from the shoulders to straight arms overhead.', 'overhead_press_1.png,overhead_press_2.png', NULL, '0', '3'),
(8, 'Lateral Raise', 'Raise the dumbbells out to the sides up to shoulder height and lower them slowly.', 'lateral_raise_1.png', NULL, '0', '3'),
(9, 'Arnold Press', 'Start with palms facing you at shoulder height, rotate the dumbbells outward while pressing overhead.', 'arnold_press_1.png', NULL, '0', '3'),
(126, 'Chin-Up', 'Hang from the bar with an underhand grip and pull until the chin is over the bar. Count your body weight plus any added load.', 'chin_up_1.png', NULL, '0', '4'),
(10, 'Barbell Curl', 'Keep the elbows at your sides and curl the bar up to the shoulders.', 'barbell_curl_1.png', NULL, '0', '4'),
(11, 'Hammer Curl', 'Curl the dumbbells with the palms facing each other.', 'hammer_curl_1.png', NULL, '0', '4'),
(105, 'Dip', 'On parallel bars, lower the body until the elbows are at 90 degrees and press back up. Count your body weight plus any added load.', 'dip_1.png', NULL, '0', '5'),
(12, 'Triceps Pushdown', 'At a cable station, push the bar down until the arms are straight, elbows fixed at your sides.', 'triceps_pushdown_1.png', NULL, '0', '5'),
(13, 'Skull Crusher', 'Lying on a bench, lower the bar towards the forehead by bending the elbows, then extend the arms.', 'skull_crusher_1.png', NULL, '0', '5'),
(15, 'Back Squat', 'With the bar on the upper back, squat until the thighs are parallel to the floor and stand up.', 'back_squat_1.png,back_squat_2.png', NULL, '0', '6'),
(16, 'Walking Lunge', 'Step forward into a lunge, bring the back knee close to the floor and step through with the other leg.', 'walking_lunge_1.png', NULL, '0', '6'),
(17, 'Leg Press', 'Lower the sled until the knees are at 90 degrees and press it back up without locking the knees.', 'leg_press_1.png', NULL, '0', '6'),
(21, 'Air Squat', 'Feet shoulder width apart, squat below parallel with the chest up and stand up.', 'air_squat_1.png', NULL, '1', '6'),
(22, 'Box Jump', 'Jump with both feet onto a box, stand up fully and step back down.', 'box_jump_1.png', NULL, '1', '6'),
(23, 'Sit-Up', 'Lying with bent knees, curl up until the chest reaches the thighs and roll back down.', 'sit_up_1.png', NULL, '1', '7'),
(24, 'Plank', 'Hold the body straight on the forearms and toes.', 'plank_1.png', NULL, '1', '7'),
(25, 'Hanging Leg Raise', 'Hang from the bar and raise the straight legs to hip height or higher.', 'hanging_leg_raise_1.png', NULL, '1', '7'),
(26, 'Cable Crunch', 'Kneeling at a cable station, crunch the elbows towards the knees.', 'cable_crunch_1.png', NULL, '0', '7'),
(27, 'Burpee', 'Drop to a push-up, jump the feet back in and jump up with the arms overhead.', 'burpee_1.png', NULL, '1', '8'),
(28, 'Kettlebell Swing', 'Hinge at the hips and drive them forward to swing the kettlebell up to chest height.', 'kettlebell_swing_1.png', NULL, '0', '8'),
(29, 'Thruster', 'Front squat the bar and drive straight into an overhead press in one movement.', 'thruster_1.png', NULL, '0', '8'),
(30, 'Power Clean', 'Pull the bar from the floor and catch it on the front of the shoulders in a quarter squat.', 'power_clean_1.png,power_clean_2.png', 'power_clean.mp4', '0', '8'),
(31, 'Snatch', 'Pull the bar from the floor to straight arms overhead in one movement and stand up.', 'snatch_1.png,snatch_2.png', 'snatch.mp4', '0', '8'),
(32, 'Clean and Jerk', 'Clean the bar to the shoulders, then drive it overhead with a split of the legs.', 'clean_and_jerk_1.png,clean_and_jerk_2.png', 'clean_and_jerk.mp4', '0', '8'),
(33, 'Push Press', 'Dip the knees and drive the bar from the shoulders to overhead using the legs.', 'push_press_1.png,push_press_2.png', NULL, '0', '8'),
(34, 'Mountain Climber', 'From a push-up position, drive the knees to the chest one after the other.', 'mountain_climber_1.png', NULL, '1', '8'),
(35, 'Jumping Jack', 'Jump the feet apart while raising the arms overhead and jump back.', 'jumping_jack_1.png', NULL, '1', '8'),
(250, 'Run', 'Run at a steady pace.', 'run_1.png', NULL, '1', '8');

-- Workouts: locked_level 0 free, 1 Premium, 2 Gold, 3 bought one by one (names are the in-app product titles)
-- Full Body: time in seconds
INSERT INTO Workouts (workout_id, workout_name, workout_description, workout_category_id, locked_level, user_id, time, level, is_rep_workout) VALUES
(1, 'Full Body Starter', 'A short body weight session for the whole body.', 3, 0, NULL, '1200', 'Beginner', '0'),
(3, 'Full Body Basics', 'The four main barbell lifts, three sets each.', 3, 0, NULL, '1800', 'Beginner', '0'),
(13, 'Full Body Builder', 'Heavier compound lifts for strength all over.', 3, 1, NULL, '2400', 'Intermediate', '0'),
(14, 'Full Body Burner', 'Fast compound moves that keep the heart rate up.', 3, 2, NULL, '2700', 'Intermediate', '0'),
(2, 'Half way there!', 'A body weight circuit, repeat it three times.', 3, 3, NULL, '1800', 'Intermediate', '0'),
(4, 'Your first workout on the road to success!', 'An easy first circuit to learn the basic moves.', 3, 3, NULL, '1200', 'Beginner', '0'),
(5, 'Now you''re getting it!', 'Lunges, push-ups and swings in a circuit.', 3, 3, NULL, '1800', 'Intermediate', '0'),
(8, 'Getting better!', 'Squats, pull-ups and presses with a plank to finish.', 3, 3, NULL, '2400', 'Intermediate', '0'),
(9, 'You are getting in better shape!', 'A harder circuit with thrusters and box jumps.', 3, 3, NULL, '2700', 'Expert', '0'),
(12, 'You are there!', 'The hardest full body circuit, five moves, no rest.', 3, 3, NULL, '3600', 'Expert', '0');
-- Cross Training: time is the timed flag, is_rep_workout '1' for rep workouts
INSERT INTO Workouts (workout_id, workout_name, workout_description, workout_category_id, locked_level, user_id, time, level, is_rep_workout) VALUES
(6, 'Cross Starter Reps', 'Three body weight moves, finish all reps as fast as you can.', 4, 0, NULL, '0', 'Beginner', '1'),
(7, 'Cross Starter Timed', 'Work for the given time on each move, then go to the next.', 4, 0, NULL, '1', 'Beginner', '0'),
(15, 'Kettlebell Basics', 'Swings, thrusters and box jumps for reps.', 4, 1, NULL, '0', 'Intermediate', '1'),
(20, 'Engine Builder', 'Timed intervals of running, burpees and swings.', 4, 2, NULL, '1', 'Intermediate', '0'),
(16, 'Mouth full of Kettlebell', 'Heavy swings, thrusters and push presses for reps.', 4, 3, NULL, '0', 'Expert', '1'),
(18, 'The Warrior', 'One minute on each move, four rounds.', 4, 3, NULL, '1', 'Expert', '0'),
(19, 'Ultimate Endurance Challenge', 'Long timed intervals of running, jacks and squats.', 4, 3, NULL, '1', 'Expert', '0'),
(22, 'Ultimate Endurance Challenge 2', 'High rep body weight work, five rounds.', 4, 3, NULL, '0', 'Expert', '1'),
(23, 'The Walle 2', 'Chin-ups, dips and squats for reps.', 4, 3, NULL, '0', 'Intermediate', '1');
-- Olympic: time in seconds
INSERT INTO Workouts (workout_id, workout_name, workout_description, workout_category_id, locked_level, user_id, time, level, is_rep_workout) VALUES
(10, 'Olympic Lift Basics', 'Learn the power clean and the push press with light weights.', 5, 0, NULL, '1800', 'Beginner', '0'),
(11, 'Snatch Technique', 'Light snatches for technique, then squats.', 5, 0, NULL, '1800', 'Beginner', '0'),
(28, 'Clean and Jerk Builder', 'Build the clean and jerk with cleans and deadlifts.', 5, 1, NULL, '2400', 'Intermediate', '0'),
(21, 'Olympic Power', 'Snatch and clean and jerk with box jumps for power.', 5, 2, NULL, '2700', 'Intermediate', '0'),
(24, 'Only the Strong Survive', 'Heavy clean and jerks followed by the big strength lifts.', 5, 3, NULL, '3600', 'Expert', '0'),
(25, 'The Who Wants It More', 'Snatches, power cleans and push presses.', 5, 3, NULL, '3000', 'Expert', '0'),
(26, 'Don''t Ever Give Up', 'Power cleans and thrusters with burpees in between.', 5, 3, NULL, '3000', 'Expert', '0'),
(31, 'The Stuck Between a Rock and a Hard place', 'Deadlifts and clean and jerks, then dips.', 5, 3, NULL, '3600', 'Expert', '0'),
(32, 'The Behind The Back', 'Push presses and rows for the upper back and shoulders.', 5, 3, NULL, '2400', 'Intermediate', '0');
-- Split Routines: time in seconds
INSERT INTO Workouts (workout_id, workout_name, workout_description, workout_category_id, locked_level, user_id, time, level, is_rep_workout) VALUES
(17, 'Chest and Triceps Day', 'Presses for the chest, then triceps work.', 6, 0, NULL, '2400', 'Beginner', '0'),
(27, 'Back and Biceps Day', 'Pull-ups and rows, then curls.', 6, 0, NULL, '2400', 'Beginner', '0'),
(40, 'Leg Day', 'Squats, leg press and lunges.', 6, 1, NULL, '2700', 'Intermediate', '0'),
(33, 'Shoulder Day', 'Three presses and raises for the shoulders.', 6, 2, NULL, '2400', 'Intermediate', '0'),
(34, 'The I''m So Lean', 'An abs session with sit-ups, leg raises and planks.', 6, 3, NULL, '1800', 'Intermediate', '0'),
(35, 'Advanced-The I''m So Lean', 'The harder version of The I''m So Lean.', 6, 3, NULL, '2400', 'Expert', '0'),
(36, 'Why Rock A Six pack When You Can Rock an 8', 'Leg raises, sit-ups and cable crunches.', 6, 3, NULL, '1800', 'Expert', '0'),
(37, 'Six pack sculptor', 'Sit-ups, planks and cable crunches.', 6, 3, NULL, '1500', 'Intermediate', '0'),
(38, 'Core power', 'A short core session.', 6, 3, NULL, '1200', 'Beginner', '0'),
(43, 'Back assault', 'Deadlifts, pull-ups, rows and pulldowns.', 6, 3, NULL, '2400', 'Intermediate', '0'),
(45, 'Chest annihilation', 'Four chest moves to finish the chest.', 6, 3, NULL, '2700', 'Expert', '0'),
(46, 'Shoulder Assault', 'Presses and raises for the shoulders.', 6, 3, NULL, '2400', 'Intermediate', '0'),
(48, 'Shoulder Annihilation', 'High volume shoulder work.', 6, 3, NULL, '2700', 'Expert', '0'),
(49, 'The My Back Large Like The', 'Wide pull-ups, pulldowns and rows for a wide back.', 6, 3, NULL, '2700', 'Expert', '0'),
(51, 'Shoulders Day Again Brah', 'Push presses, Arnold presses and raises.', 6, 3, NULL, '2100', 'Intermediate', '0'),
(53, 'Bicep Vein', 'Curls and chin-ups for the biceps.', 6, 3, NULL, '1800', 'Intermediate', '0'),
(54, 'The Only Day That Matters Is Arm Day', 'Biceps and triceps, five moves.', 6, 3, NULL, '2700', 'Expert', '0'),
(55, 'Let me get that Horseshoe', 'Triceps pushdowns, skull crushers and dips.', 6, 3, NULL, '1800', 'Intermediate', '0');

-- Mapping_Workout_Exercise: rows come back in this order; rounds is the number of sets
INSERT INTO Mapping_Workout_Exercise (workout_id, exercise_id, rounds, rep_or_sec) VALUES (1, 20, '3', '10'), (1, 21, '3', '15'), (1, 24, '1', '30s'), (1, 27, '2', '8');
INSERT INTO Mapping_Workout_Exercise (workout_id, exercise_id, rounds, rep_or_sec) VALUES (2, 27, '3', '10'), (2, 21, '3', '20'), (2, 20, '3', '15'), (2, 35, '3', '45s');
INSERT INTO Mapping_Workout_Exercise (workout_id, exercise_id, rounds, rep_or_sec) VALUES (3, 15, '3', '10'), (3, 1, '3', '10'), (3, 4, '3', '10'), (3, 7, '3', '10');
INSERT INTO Mapping_Workout_Exercise (workout_id, exercise_id, rounds, rep_or_sec) VALUES (4, 20, '2', '10'), (4, 21, '2', '15'), (4, 23, '2', '15'), (4, 24, '2', '30s');
INSERT INTO Mapping_Workout_Exercise (workout_id, exercise_id, rounds, rep_or_sec) VALUES (5, 16, '3', '12'), (5, 20, '3', '15'), (5, 34, '3', '30s'), (5, 28, '3', '15');
INSERT INTO Mapping_Workout_Exercise (workout_id, exercise_id, rounds, rep_or_sec) VALUES (6, 27, '3', '10'), (6, 21, '3', '20'), (6, 23, '3', '15');
INSERT INTO Mapping_Workout_Exercise (workout_id, exercise_id, rounds, rep_or_sec) VALUES (7, 35, '3', '45s'), (7, 34, '3', '30s'), (7, 24, '3', '30s'), (7, 250, '1', '2m');
INSERT INTO Mapping_Workout_Exercise (workout_id, exercise_id, rounds, rep_or_sec) VALUES (8, 15, '4', '8'), (8, 14, '4', '8'), (8, 7, '4', '8'), (8, 24, '2', '60s');
INSERT INTO Mapping_Workout_Exercise (workout_id, exercise_id, rounds, rep_or_sec) VALUES (9, 29, '4', '10'), (9, 126, '4', '8'), (9, 22, '4', '10'), (9, 25, '3', '12');
INSERT INTO Mapping_Workout_Exercise (workout_id, exercise_id, rounds, rep_or_sec) VALUES (10, 30, '5', '3'), (10, 33, '4', '5'), (10, 15, '3', '5');
INSERT INTO Mapping_Workout_Exercise (workout_id, exercise_id, rounds, rep_or_sec) VALUES (11, 31, '5', '2'), (11, 15, '3', '5'), (11, 24, '1', '30s');
INSERT INTO Mapping_Workout_Exercise (workout_id, exercise_id, rounds, rep_or_sec) VALUES (12, 27, '5', '15'), (12, 29, '5', '12'), (12, 22, '5', '12'), (12, 105, '5', '12'), (12, 34, '5', '45s');
INSERT INTO Mapping_Workout_Exercise (workout_id, exercise_id, rounds, rep_or_sec) VALUES (13, 6, '4', '8'), (13, 128, '3', '10'), (13, 14, '3', '8'), (13, 16, '3', '12');
INSERT INTO Mapping_Workout_Exercise (workout_id, exercise_id, rounds, rep_or_sec) VALUES (14, 29, '4', '10'), (14, 105, '3', '10'), (14, 28, '3', '15'), (14, 34, '3', '30s');
INSERT INTO Mapping_Workout_Exercise (workout_id, exercise_id, rounds, rep_or_sec) VALUES (15, 28, '3', '15'), (15, 29, '3', '10'), (15, 22, '3', '10');
INSERT INTO Mapping_Workout_Exercise (workout_id, exercise_id, rounds, rep_or_sec) VALUES (16, 28, '5', '20'), (16, 29, '5', '12'), (16, 33, '5', '10');
INSERT INTO Mapping_Workout_Exercise (workout_id, exercise_id, rounds, rep_or_sec) VALUES (17, 1, '3', '10'), (17, 2, '3', '10'), (17, 12, '3', '12'), (17, 105, '3', '8');
INSERT INTO Mapping_Workout_Exercise (workout_id, exercise_id, rounds, rep_or_sec) VALUES (18, 27, '4', '60s'), (18, 34, '4', '60s'), (18, 250, '4', '3m'), (18, 24, '4', '60s');
INSERT INTO Mapping_Workout_Exercise (workout_id, exercise_id, rounds, rep_or_sec) VALUES (19, 250, '5', '4m'), (19, 35, '5', '60s'), (19, 21, '5', '60s');
INSERT INTO Mapping_Workout_Exercise (workout_id, exercise_id, rounds, rep_or_sec) VALUES (20, 250, '3', '2m'), (20, 27, '3', '45s'), (20, 28, '3', '45s'), (20, 22, '3', '30s');
INSERT INTO Mapping_Workout_Exercise (workout_id, exercise_id, rounds, rep_or_sec) VALUES (21, 31, '4', '3'), (21, 32, '4', '3'), (21, 22, '3', '5');
INSERT INTO Mapping_Workout_Exercise (workout_id, exercise_id, rounds, rep_or_sec) VALUES (22, 27, '5', '20'), (22, 22, '5', '15'), (22, 20, '5', '25'), (22, 23, '5', '30');
INSERT INTO Mapping_Workout_Exercise (workout_id, exercise_id, rounds, rep_or_sec) VALUES (23, 126, '4', '8'), (23, 105, '4', '12'), (23, 21, '4', '25');
INSERT INTO Mapping_Workout_Exercise (workout_id, exercise_id, rounds, rep_or_sec) VALUES (24, 32, '5', '2'), (24, 6, '5', '3'), (24, 15, '5', '3'), (24, 14, '4', '6');
INSERT INTO Mapping_Workout_Exercise (workout_id, exercise_id, rounds, rep_or_sec) VALUES (25, 31, '5', '3'), (25, 30, '5', '3'), (25, 33, '5', '5');
INSERT INTO Mapping_Workout_Exercise (workout_id, exercise_id, rounds, rep_or_sec) VALUES (26, 30, '5', '3'), (26, 29, '5', '8'), (26, 27, '5', '10');
INSERT INTO Mapping_Workout_Exercise (workout_id, exercise_id, rounds, rep_or_sec) VALUES (27, 14, '3', '6'), (27, 4, '3', '10'), (27, 10, '3', '12'), (27, 126, '3', '6');
INSERT INTO Mapping_Workout_Exercise (workout_id, exercise_id, rounds, rep_or_sec) VALUES (28, 32, '5', '2'), (28, 30, '3', '3'), (28, 6, '3', '5');
INSERT INTO Mapping_Workout_Exercise (workout_id, exercise_id, rounds, rep_or_sec) VALUES (31, 6, '5', '5'), (31, 32, '5', '2'), (31, 105, '4', '10');
INSERT INTO Mapping_Workout_Exercise (workout_id, exercise_id, rounds, rep_or_sec) VALUES (32, 33, '4', '6'), (32, 4, '4', '8'), (32, 5, '4', '10');
INSERT INTO Mapping_Workout_Exercise (workout_id, exercise_id, rounds, rep_or_sec) VALUES (33, 7, '4', '8'), (33, 8, '4', '12'), (33, 9, '3', '10');
INSERT INTO Mapping_Workout_Exercise (workout_id, exercise_id, rounds, rep_or_sec) VALUES (34, 23, '3', '20'), (34, 25, '3', '12'), (34, 24, '3', '45s'), (34, 26, '3', '15');
INSERT INTO Mapping_Workout_Exercise (workout_id, exercise_id, rounds, rep_or_sec) VALUES (35, 25, '4', '15'), (35, 26, '4', '20'), (35, 24, '4', '60s'), (35, 34, '4', '45s');
INSERT INTO Mapping_Workout_Exercise (workout_id, exercise_id, rounds, rep_or_sec) VALUES (36, 25, '4', '15'), (36, 23, '4', '25'), (36, 26, '4', '20');
INSERT INTO Mapping_Workout_Exercise (workout_id, exercise_id, rounds, rep_or_sec) VALUES (37, 23, '3', '20'), (37, 24, '3', '45s'), (37, 26, '3', '15');
INSERT INTO Mapping_Workout_Exercise (workout_id, exercise_id, rounds, rep_or_sec) VALUES (38, 24, '3', '30s'), (38, 23, '3', '15'), (38, 34, '3', '30s');
INSERT INTO Mapping_Workout_Exercise (workout_id, exercise_id, rounds, rep_or_sec) VALUES (40, 15, '4', '8'), (40, 17, '4', '12'), (40, 16, '3', '12');
INSERT INTO Mapping_Workout_Exercise (workout_id, exercise_id, rounds, rep_or_sec) VALUES (43, 6, '4', '6'), (43, 14, '4', '8'), (43, 4, '4', '10'), (43, 5, '3', '12');
INSERT INTO Mapping_Workout_Exercise (workout_id, exercise_id, rounds, rep_or_sec) VALUES (45, 1, '5', '6'), (45, 2, '4', '10'), (45, 3, '4', '12'), (45, 128, '3', '15');
INSERT INTO Mapping_Workout_Exercise (workout_id, exercise_id, rounds, rep_or_sec) VALUES (46, 7, '4', '8'), (46, 8, '4', '12'), (46, 33, '3', '8');
INSERT INTO Mapping_Workout_Exercise (workout_id, exercise_id, rounds, rep_or_sec) VALUES (48, 9, '5', '10'), (48, 8, '5', '15'), (48, 7, '5', '6');
INSERT INTO Mapping_Workout_Exercise (workout_id, exercise_id, rounds, rep_or_sec) VALUES (49, 14, '5', '10'), (49, 5, '4', '12'), (49, 4, '4', '8');
INSERT INTO Mapping_Workout_Exercise (workout_id, exercise_id, rounds, rep_or_sec) VALUES (51, 33, '4', '8'), (51, 9, '4', '10'), (51, 8, '4', '15');
INSERT INTO Mapping_Workout_Exercise (workout_id, exercise_id, rounds, rep_or_sec) VALUES (53, 10, '4', '10'), (53, 11, '4', '12'), (53, 126, '3', '8');
INSERT INTO Mapping_Workout_Exercise (workout_id, exercise_id, rounds, rep_or_sec) VALUES (54, 10, '4', '10'), (54, 12, '4', '12'), (54, 11, '4', '12'), (54, 13, '4', '10'), (54, 105, '3', '10');
INSERT INTO Mapping_Workout_Exercise (workout_id, exercise_id, rounds, rep_or_sec) VALUES (55, 12, '4', '12'), (55, 13, '4', '10'), (55, 105, '4', '10');
